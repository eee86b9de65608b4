// Stand-in for EffectManager's EffectCategoryResponse: one category of a panel and its effects.
package com.ss.android.ugc.effectmanager.effect.model;

import java.util.ArrayList;
import java.util.List;

public class EffectCategoryResponse {
    String id;
    String name;
    String iconNormalUrl;
    List<String> tags = new ArrayList<>();
    String tagsUpdateTime;
    List<Effect> totalEffects = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_normal_url() {
        return iconNormalUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTagsUpdateTime() {
        return tagsUpdateTime;
    }

    public List<Effect> getTotalEffects() {
        return totalEffects;
    }
}
