/*
 * Supplies caption font choices to a view. The first entry has an empty font path, and after it
 * comes one entry per file in the app's "fonts" asset folder. Every entry has type 3 and the same
 * display name, so the entries differ only by font path.
 */
package com.bytedance.ad.videotool.base.presenter;

import android.text.TextUtils;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.model.response.LicResModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CaptionPresenter implements FetchLicContract.Presenter{

    private FetchLicContract.View view;

    public CaptionPresenter(FetchLicContract.View view){
        this.view = view;
    }

    @Override
    public void select(LicResModel licResModel) {

    }

    @Override
    public void loadLicList(int index) {
        // No list is built when the view is null. If creating or listing fails, the exception is
        // logged and the entries added before the failure are still passed to the view.
        if(view != null){
            List<LicResModel> list = new ArrayList<>();

            try{
                //默认字幕
                LicResModel defaultFont = new LicResModel();
                defaultFont.font = "";
                defaultFont.type = 3;
                defaultFont.name = BaseConfig.getApplication()
                        .getString(R.string.create_fast_text);
                list.add(defaultFont);

                //从asset中添加字体：
                String[] fontList = BaseConfig.getApplication().getAssets().list("fonts");

                if(fontList != null){
                    for(int i = 0; i < fontList.length; i++){
                        String fontName = fontList[i];

                        if(!TextUtils.isEmpty(fontName)) {
                            // Paths are relative to the assets root; for example, an asset "a.ttf"
                            // becomes "fonts/a.ttf" on Android, where the separator is '/'.
                            String font_path = "fonts" + File.separator + fontName;

                            LicResModel resModel = new LicResModel();
                            resModel.font = font_path;
                            resModel.type = 3;
                            resModel.name = BaseConfig.getApplication().getString(R.string.create_fast_text);

                            list.add(resModel);
                        }
                    }
                }

            }catch(Exception e){
                e.printStackTrace();
            }

            view.showLicList(list);
        }
    }

    @Override
    public void detach() {

    }
}
