package ehu.helpapp.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine handed to Matisse's picker.
 */
public class GlideEngine implements ImageEngine {
}
