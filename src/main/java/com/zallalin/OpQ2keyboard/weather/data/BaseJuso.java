package com.zallalin.OpQ2keyboard.weather.data;

/**
 * A region of the address list: its title and the districts (gu) in it.
 */
public class BaseJuso {
    private final String mJusoTitle;
    private final String[] mJusoGu;

    public BaseJuso(String jusoTitle, String[] jusoGu) {
        mJusoTitle = jusoTitle;
        // The array is kept as passed, and getJusoGu returns that same array, so changes to it are
        // shared.
        mJusoGu = jusoGu;
    }

    public String getJusoTitle() {
        return mJusoTitle;
    }

    public String[] getJusoGu() {
        return mJusoGu;
    }
}
