/*
 * Keeps one GameState preset in static state, backed by preset_data.json in local storage.
 * loadPreset parses the file into the cache and save writes the given preset to it; each sets
 * presetSaved on success and clears it on failure. resolvePreset hands out the cached preset only
 * while that flag is set. All calls share one Json instance with type names turned off.
 */
package com.calrator.callbreak.preset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.calrator.callbreak.AppConfig;
import com.calrator.callbreak.model.GameState;

/** Loads and saves the game preset as JSON in local storage. */
public final class PresetStore {
   private static GameState savedGamePreset;
   private static boolean presetSaved;
   public static final Companion Companion = new Companion();
   private static final Json json = new Json();
   private static final FileHandle presetFile = Gdx.files.local("preset_data.json");

   public static final class Companion {
      private Companion() {
      }

      public final FileHandle getPresetFile() {
         return presetFile;
      }

      public final Json getJson() {
         return json;
      }

      /** Returns the saved preset if one has been stored, otherwise the given one. */
      public final GameState resolvePreset(GameState currentGamePreset) {
         // Before any successful load or save, and after a failed one, the caller's preset comes
         // back unchanged.
         if (presetSaved) {
            currentGamePreset = savedGamePreset;
         }
         return currentGamePreset;
      }

      public final boolean loadPreset() {
         // A missing file returns false but leaves presetSaved and the cache as they were.
         if (this.getPresetFile() != null && this.getPresetFile().exists()) {
            try {
               // With no type name the JSON has no class field, so GameState.class alone decides
               // what is built.
               this.getJson().setTypeName(null);
               JsonValue jsonValue = new JsonReader().parse(this.getPresetFile());
               GameState preset = this.getJson().readValue(GameState.class, jsonValue);
               savedGamePreset = preset;
               presetSaved = true;
               return true;
            } catch (Exception e) {
               if (!AppConfig.Companion.isDebug()) {
                  e.printStackTrace();
               }

               presetSaved = false;
               return false;
            }
         }

         return false;
      }

      public final boolean save(GameState gamePreset) {
         if (this.getPresetFile() == null) {
            return false;
         }

         // The cache is replaced before writing, so a failed write still leaves it set, but
         // presetSaved being false hides it from resolvePreset.
         savedGamePreset = gamePreset;
         // OutputType.json produces standard quoted JSON rather than libGDX's minimal form.
         this.getJson().setOutputType(JsonWriter.OutputType.json);
         this.getJson().setTypeName(null);

         try {
            String text = this.getJson().prettyPrint(gamePreset);
            // Passing false overwrites the file instead of appending to it.
            this.getPresetFile().writeString(text, false);
            presetSaved = true;
            return true;
         } catch (Exception e) {
            if (!AppConfig.Companion.isDebug()) {
               e.printStackTrace();
            }

            presetSaved = false;
            return false;
         }
      }
   }
}
