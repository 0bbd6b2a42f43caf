/*
 * Loads and plays the game's sound effects through a libGDX AssetManager. The constructor queues
 * one file per SoundEffect, and loadSounds collects the Sound objects once the asset manager has
 * finished loading. playSound looks a sound up by its effect's ordinal and respects the player's
 * sound-effects setting unless the call forces playback.
 */
package com.calrator.callbreak;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SoundManager {
    private final String getSoundExtension() {
        Application.ApplicationType type = Gdx.app.getType();
        // iOS uses .m4a and every other application type uses .ogg, so CLICK becomes
        // sounds/click.m4a on iOS and sounds/click.ogg elsewhere.
        return type == Application.ApplicationType.iOS ?
                ".m4a" : ".ogg";
    }

    public final void loadSounds() {
        Iterator<AssetDescriptor<Sound>> iterator = this.soundAssets.iterator();

        while(iterator.hasNext()) {
            AssetDescriptor<Sound> descriptor = iterator.next();
            // AssetManager.get throws if an asset has not finished loading, so this must run after
            // loading completes. Sounds are appended in SoundEffect order, which matches their
            // ordinals.
            this.sounds.add(this.assetManager.get(descriptor));
        }

    }

    public final void playSound(SoundEffect mySound) {
        playSound(mySound, false);
    }

    public final void playSound(SoundEffect mySound,
                                boolean playForce) {
        // Plays only when sound effects are enabled or playForce is true.
        if (!this.prefs.isSoundEffects()) {
            if (!playForce) {
                return;
            }
        }

        // Indexing by ordinal needs loadSounds to have run first; before that the list is empty
        // and get throws IndexOutOfBoundsException.
        this.sounds.get(mySound.ordinal()).play();
    }

    public SoundManager(GameSettings prefs,
                        AssetManager assetManager) {
        super();
        this.prefs = prefs;
        this.assetManager = assetManager;
        this.sounds = new ArrayList<>();
        this.soundAssets = new ArrayList<>();
        SoundEffect[] effects = SoundEffect.values();

        for (SoundEffect effect : effects) {
            AssetDescriptor<Sound> descriptor = new AssetDescriptor<>(
                    Gdx.files.internal("sounds/" +
                            effect.getValue()
                            + this.getSoundExtension()),
                    Sound.class);
            // load only queues the asset; the sound can be fetched once the asset manager finishes
            // loading.
            this.assetManager.load(descriptor);
            this.soundAssets.add(descriptor);
        }

    }

    private final GameSettings prefs;
    private final AssetManager assetManager;
    private final List<Sound> sounds;
    private final List<AssetDescriptor<Sound>> soundAssets;
}
