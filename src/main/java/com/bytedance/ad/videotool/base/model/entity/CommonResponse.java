package com.bytedance.ad.videotool.base.model.entity;

import java.io.Serializable;

/**
 * Common base of the response payloads that travel inside BaseResModel.data; the envelope's
 * code and msg stay on BaseResModel.
 */
public class CommonResponse implements Serializable {
}
