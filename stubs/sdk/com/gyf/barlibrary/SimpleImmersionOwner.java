// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary.SimpleImmersionOwner): implemented by fragments
// that set up their status bar through SimpleImmersionProxy.
package com.gyf.barlibrary;

public interface SimpleImmersionOwner {
    void initImmersionBar();

    boolean immersionBarEnabled();
}
