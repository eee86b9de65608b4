/*
 * Holds a fixed, ordered list of relative paths to effect model, data, config and image files,
 * each under the model/ prefix.
 */
package com.zendebex.effectsdk;

import java.util.Arrays;
import java.util.List;

/**
 * It has only a static constant, so no instance is needed to read the paths.
 */
public class ModelsList {
    /**
     * Arrays.asList returns a fixed-size list backed by an array. add or remove throws
     * UnsupportedOperationException, but set can still replace an entry, because final only fixes
     * the reference. Paths are relative with no leading slash and keep their listed order, so
     * callers that walk the list see, for example, the scene recognition model first and the face
     * fitting model last.
     */
    public static final List<String> modelPaths = Arrays.asList(
            "model/scenerecognitionmodel/tt_c1_small_v3.0.model",
            "model/ar_scan/tt_arscan_voc_v2.0.dat",
            "model/ar_scan/tt_arscan_raw_v2.0.dat",
            "model/hairparser/tt_hair_v6.2.model",
            "model/object_scan_model/wanglaoji_v1.0.dat",
            "model/skysegmodel/tt_skyseg_v5.0.model",
            "model/animoji/animoji_v4.0.model",
            "model/skeleton_model/tt_skeleton_template_v1.0.config",
            "model/skeleton_model/tt_skeleton_v4.0.model",
            "model/ttfacemodel/tt_face_extra_v9.0.model",
            "model/ttfacemodel/tt_face_v6.0.model",
            "model/colorcard/lookup.png",
            "model/jointmodel/tt_joints_v4.0.model",
            "model/hdrnetmodel/tt_hdrnet_effect_v1.0.model",
            "model/audiorecognize/kws_v2.0.model",
            "model/slammodel/ttslammodel_v1.0.model",
            "model/faceganmodel/tt_facegan_class_v2.0.model",
            "model/facepartbeautymodel/tt_facepartbeauty_v1.0.model",
            "model/petfacemodel/tt_petface_v2.4.model",
            "model/mattingmodel/tt_matting_v8.0.model",
            "model/handmodel/tt_hand_gesture_v8.0.model",
            "model/handmodel/tt_hand_det_v7.0.model",
            "model/handmodel/tt_hand_box_reg_v8.0.model",
            "model/handmodel/tt_hand_seg_v1.0.model",
            "model/handmodel/tt_hand_kp_v5.0.model",
            "model/clothessegmodel/tt_clothes_seg_v1.0.model",
            "model/headsegmodel/tt_headseg_v4.0.model",
            "model/actionmodel/tt_pose_detection_v3.0.model",
            "model/actionmodel/tt_action_detection_v4.0.model",
            "model/objectmodel/tt_object_detection_v3.0.model",
            "model/catmodel/tt_catface_v2.0.model",
            "model/after_effect/tt_after_effect_v2.0.model",
            "model/ttfaceattrmodel/tt_beauty_attr6_v1.0.model",
            "model/ttfaceattrmodel/tt_face_attribute_v4.1.model",
            "model/ttfaceattrmodel/tt_face_beauty_v4.0.model",
            "model/facefitting/tt_facefitting1220_v1.0.model"
    );
}
