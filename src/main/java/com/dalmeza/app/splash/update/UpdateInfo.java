/*
 * Holder for one parsed version-check response: VersionCheckCallback fills version, size, apkUrl
 * and description, UpdateCancelListener reads mustUpdate, and toString prints every field.
 */
package com.dalmeza.app.splash.update;

public final class UpdateInfo {
    
    @Override
    public final String toString() {
        return "UpdateInfo [version=" + version + ", description="
                + description + ", size=" + size + ", apkurl=" + apkUrl
                + ", must_up=" + mustUpdate + "]";
    }
    
    public String version;
    
    public String description;
    
    public String size;
    
    public String apkUrl;
    
    public boolean mustUpdate;
    

}
