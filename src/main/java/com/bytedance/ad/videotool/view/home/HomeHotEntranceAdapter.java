/*
 * Grid adapter for the home entry icons. Each cell shows a BannerModel's image and title and
 * reports taps to the listener passed in the constructor. setBanners only stores the list, so the
 * caller must notify the adapter afterwards. Before any data arrives, it reports four cells that
 * bind null and show blank, dimmed placeholders.
 */
package com.bytedance.ad.videotool.view.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.config.FrescoUtils;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.response.BannerModel;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeHotEntranceAdapter extends RecyclerView.Adapter<HomeHotEntranceAdapter.HotEntranceViewHolder> {
  private Context context;
  private List<BannerModel> banners;
  private OnItemClickListener<BannerModel> itemClickListener;
  public HomeHotEntranceAdapter(Context context, OnItemClickListener<BannerModel> listener) {
    this.context=context;
    itemClickListener=listener;
  }

  /**
   * Keeps the caller's list reference and triggers no redraw by itself.
   */
  public void setBanners(List<BannerModel> banners) {
    this.banners = banners;
  }

  @NonNull
  @Override
  public HotEntranceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    View rootView= LayoutInflater.from(context).inflate(R.layout.home_hot_entrance_item,viewGroup,false);
    return new HotEntranceViewHolder(rootView);
  }

  @Override
  public void onBindViewHolder(@NonNull HotEntranceViewHolder viewHolder, int position) {
    BannerModel bannerModel;
    // A null list or an out-of-range position binds null, which produces a placeholder cell.
    if(banners == null || position<0 || position>=banners.size()){
      bannerModel=null;
    }else {
      bannerModel=banners.get(position);
    }
    viewHolder.bind(bannerModel);
  }

  @Override
  public int getItemCount() {
    // Four placeholders while no list is set; an empty list gives zero cells.
    return banners!=null?banners.size():4;
  }

  public class HotEntranceViewHolder extends RecyclerView.ViewHolder{
    View rootView;

    @BindView(R.id.home_hot_entrance_icon)
    SimpleDraweeView homeHotEntranceIcon;

    @BindView(R.id.home_hot_entrance_name)
    TextView homeHotEntranceName;

    public HotEntranceViewHolder(@NonNull View itemView) {
      super(itemView);
      this.rootView=itemView;
      ButterKnife.bind(this,itemView);
    }

    public void bind(BannerModel model){
      if(model!=null){
        // The image is requested at 80 dp square.
        FrescoUtils.loadImage(homeHotEntranceIcon,model.banner_image_url, DimenUtils.dpToPx(80),DimenUtils.dpToPx(80));
        homeHotEntranceName.setText(model.banner_title);
        // Real entries use opaque dark grey text; placeholders use the same grey at 0x66 alpha,
        // about 40 % opacity.
        homeHotEntranceName.setTextColor(0XFF333333);
      }else {
        homeHotEntranceName.setText("");
        homeHotEntranceName.setTextColor(0X66333333);
      }
      // Set on every bind because holders are reused. getAdapterPosition is read at tap time,
      // while model is the item from this bind and is null for placeholders.
      rootView.setOnClickListener(view ->{
        if(itemClickListener!=null){
          itemClickListener.onItemClick(getAdapterPosition(),model);
        }
      });
    }
  }
}
