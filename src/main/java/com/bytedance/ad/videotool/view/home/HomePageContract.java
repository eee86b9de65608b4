/*
 * Pairs the home-list loader with the screen callbacks that receive its data or error.
 */
package com.bytedance.ad.videotool.view.home;

import com.bytedance.ad.videotool.model.HomeInfoModel;

public class HomePageContract {
  interface Presenter{
    void loadHomeList();
  }

  interface View{
    void showHomeInfo(HomeInfoModel homeInfo);
    void showError(String message);
  }
}
