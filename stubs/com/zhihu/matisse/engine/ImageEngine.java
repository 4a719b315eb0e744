// Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine.ImageEngine): the system chooser draws its
// own thumbnails, so the engine the app passes is never asked to load anything.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
