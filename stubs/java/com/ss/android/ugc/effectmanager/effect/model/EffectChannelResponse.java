// Stand-in for EffectManager's EffectChannelResponse: a panel's effects, categories and the address
// prefixes of its preview files, read from the effect service's JSON (see EffectManager).
package com.ss.android.ugc.effectmanager.effect.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectChannelResponse {
    private final List<Effect> allCategoryEffects = new ArrayList<>();
    private final List<EffectCategoryResponse> categoryResponseList = new ArrayList<>();
    private List<String> urlPrefix = new ArrayList<>();

    public static EffectChannelResponse fromJson(String panel, JSONObject json) throws JSONException {
        EffectChannelResponse response = new EffectChannelResponse();
        response.urlPrefix = Effect.strings(json.optJSONArray("url_prefix"));
        Map<String, Effect> byId = new HashMap<>();
        JSONArray effects = json.optJSONArray("effects");
        for (int i = 0; effects != null && i < effects.length(); i++) {
            Effect effect = Effect.fromJson(effects.getJSONObject(i));
            response.allCategoryEffects.add(effect);
            byId.put(effect.getEffectId(), effect);
        }
        JSONArray categories = json.optJSONArray("categories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            EffectCategoryResponse category = new EffectCategoryResponse();
            category.id = c.optString("id", null);
            category.name = c.optString("name", null);
            category.iconNormalUrl = c.optString("icon_normal_url", null);
            category.tags = Effect.strings(c.optJSONArray("tags"));
            category.tagsUpdateTime = c.optString("tags_updated_at", null);
            for (String id : Effect.strings(c.optJSONArray("effects"))) {
                Effect effect = byId.get(id);
                if (effect != null) {
                    category.totalEffects.add(effect);
                }
            }
            response.categoryResponseList.add(category);
        }
        return response;
    }

    public List<Effect> getAllCategoryEffects() {
        return allCategoryEffects;
    }

    public List<EffectCategoryResponse> getCategoryResponseList() {
        return categoryResponseList;
    }

    public List<String> getUrlPrefix() {
        return urlPrefix;
    }
}
