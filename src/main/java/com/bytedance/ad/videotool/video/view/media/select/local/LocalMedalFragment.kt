/*
 * Hosts an image picker and a video picker as child fragments and switches between them with two
 * tab layouts, showing the video picker first. Clicking a tab marks it selected, shows its picker
 * while hiding every other tracked one, and tells the listener whether image mode is now active.
 * It then pushes the current album into that picker if the picker holds a different one. Setting
 * albumMedia forwards the album at once only to the picker whose tab is selected, and views found
 * by id are cached until the view is destroyed.
 */
package com.bytedance.ad.videotool.video.view.media.select.local

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.bytedance.ad.videotool.base.model.media.AlbumMediaModel
import com.bytedance.ad.videotool.utils.L
import com.bytedance.ad.videotool.video.R
import com.bytedance.ad.videotool.video.view.media.select.BaseSelectFragment
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelect1Activity
import com.bytedance.ad.videotool.video.view.media.select.local.image.ImageSelectFragment
import com.bytedance.ad.videotool.video.view.media.select.local.video.VideoSelectFragment

class LocalMedalFragment : BaseSelectFragment() {
    var imageFragment: ImageSelectFragment? = null
        private set
    var videoFragment: VideoSelectFragment? = null
        private set
    /**
     * A null album is stored but not forwarded. Before the view is valid the value is only stored,
     * and it reaches a picker on the next tab click.
     */
    var albumMedia: AlbumMediaModel? = null
        set(value) {
            field = value
            val targetAlbumMedia = value ?: return
            if (!isViewValid()) {
                return
            }
            // The image tab's selected flag decides the target, so with the initial state (video
            // tab selected) the video picker gets the album.
            if ((getCachedView(R.id.imageTypeLayout) as LinearLayout).isSelected) {
                imageFragment?.setAlbum(targetAlbumMedia)
            } else {
                videoFragment?.setAlbum(targetAlbumMedia)
            }
        }

    /**
     * Map from view id to the view found under the root view; onDestroyView clears it so lookups
     * after the view is rebuilt search the new hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null
    
    /**
     * Pickers that showFragment hides whenever another one is shown; a picker joins when it is
     * first shown or when it is found already added.
     */
    private val fragmentStack = ArrayList<BaseSelectFragment>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        L.logInfo(TAG, "onCreateView")
        return inflater.inflate(R.layout.fragment_local_medal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        L.logInfo(TAG, "onViewCreated")
    }

    private fun initViews( ) {

        // Reuses pickers the child fragment manager still holds under the tags "image" and
        // "video", otherwise creates new ones bound to the listener.
        imageFragment = childFragmentManager.findFragmentByTag("image") as? ImageSelectFragment
            ?: ImageSelectFragment.newInstance(listener)
        videoFragment = childFragmentManager.findFragmentByTag("video") as? VideoSelectFragment
            ?: VideoSelectFragment.newInstance(listener)
        // Reused pickers are already added, so they are registered here so that the first
        // showFragment call hides the one not shown.
        listOfNotNull<BaseSelectFragment>(imageFragment, videoFragment)
            .filter { it.isAdded && !fragmentStack.contains(it) }
            .forEach { fragmentStack.add(it) }

        (getCachedView(R.id.imageTypeLayout) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // A click on the tab that is already selected skips the switch and the listener
                // call but still syncs the album below.
                if (!(getCachedView(R.id.imageTypeLayout) as LinearLayout).isSelected) {
                    (getCachedView(R.id.imageTypeLayout) as LinearLayout).isSelected = true
                    (getCachedView(R.id.videoTypeLayout) as LinearLayout).isSelected =false
                    showFragment("image", imageFragment)
                    listener?.onSelectAllToggled(true)

                }
                // The check uses reference identity (!==), so the album is pushed only when the
                // picker holds a different object, even if an equal one.
                imageFragment?.takeIf {  imageFragment ->
                    imageFragment.album !== albumMedia
                }?.setAlbum(albumMedia)
            }
        })

        (getCachedView(R.id.videoTypeLayout) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!(getCachedView(R.id.videoTypeLayout) as LinearLayout).isSelected) {
                    (getCachedView(R.id.imageTypeLayout) as LinearLayout).isSelected = false
                    (getCachedView(R.id.videoTypeLayout) as LinearLayout).isSelected = true
                    showFragment("video", videoFragment)
                    listener?.onSelectAllToggled(false)
                }
                videoFragment?.takeIf {  videoFragment ->
                    videoFragment.album !== albumMedia
                }?.setAlbum(albumMedia)
            }
        })
        (getCachedView(R.id.imageTypeLayout) as LinearLayout).setSelected(false)
        (getCachedView(R.id.videoTypeLayout) as LinearLayout).setSelected(true)
        showFragment("video", videoFragment)
    }

    override fun onResume() {
        super.onResume()
        L.logInfo(TAG, "onResume")
    }

    private fun showFragment(fragmentName: String, fragment: BaseSelectFragment?) {
        if (fragment == null) {
            return
        }
        val fragmentTransaction = childFragmentManager.beginTransaction()
        //已添加过则显示，否则添加到容器中
        if (fragment.isAdded) {
            fragmentTransaction.show(fragment)
        } else {
            // The tag given here is what initViews looks up to reuse the picker when the view is
            // created again.
            fragmentTransaction.add(R.id.containerLayout, fragment, fragmentName)
        }
        for (frag in fragmentStack) {
            if (frag != fragment) {
                fragmentTransaction.hide(frag)
            }
        }
        // Commits even if the fragment state is already saved, accepting that this show or hide
        // can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
        if(!fragmentStack.contains(fragment)){
            fragmentStack.add(fragment)
        }
    }
    override fun onSelectionReset() {
        imageFragment?.onSelectionReset()
        videoFragment?.onSelectionReset()
    }
    
    
    fun isImageTypeSelected():Boolean{
        // Returns false when the view is not available.
        return getCachedView(R.id.imageTypeLayout)?.isSelected?:false
    }
    
    fun getCachedView(viewID:Int):View?{
        if(viewCache == null){
            viewCache = HashMap()
        }
        // A null entry, whether never looked up or found missing before, triggers a fresh
        // findViewById; with no root view nothing is cached and null is returned.
        var view:View? = viewCache!![viewID]
        if(view == null){
            val rootView = getView() ?: return null
            view = rootView.findViewById(viewID)
            viewCache!![viewID] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        private const val TAG = "LocalMedalFragment"

        @JvmStatic
        fun newInstance(listener: MediaSelect1Activity.SelectMediaOnItemClickListener): LocalMedalFragment {
            val localMedalFragment = LocalMedalFragment()
            localMedalFragment.listener = listener
            return localMedalFragment
        }
    }
}
