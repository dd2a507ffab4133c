package com.zenletra.flatwars;

import com.badlogic.gdx.ApplicationAdapter;

/** The game's libGDX listener; the rest of the game is not in this repository. */
public class FlatWars extends ApplicationAdapter {

    final AdHandler adHandler;

    public FlatWars(AdHandler adHandler) {
        this.adHandler = adHandler;
    }
}
