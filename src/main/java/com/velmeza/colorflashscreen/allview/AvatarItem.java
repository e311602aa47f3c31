/*
 * Wraps one drawable resource id, which AvatarAdapter shows in a cell.
 */
package com.velmeza.colorflashscreen.allview;

/**
 * One avatar that the user can pick, by its drawable id.
 */
public class AvatarItem {
    public int resId;

    public AvatarItem(int resId) {
        this.resId = resId;
    }
}
