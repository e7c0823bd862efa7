/*
 * Holds one theme choice as three strings: a display label, a locator and a source tag.
 * ThemeExtractor.getKeyboardTheme stores an installed package name in pkgName, or a zip file's
 * absolute path for skins.
 */
package com.zallalin.OpQ2keyboard.Theme;

public class Theme {

    private String name;
    private String pkgName;
    private String type;

    public Theme(String _name, String _pkgName, String _type) {

        setName(_name);
        setPkgName(_pkgName);
        setType(_type);

    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
