/*
 * Wraps one catalog JSON entry plus a mod flag, and carries it between screens as a Parcelable by
 * writing the JSON as text and the flag as an int. The getters read fields on demand with opt
 * methods, so a missing name, desc or pic gives an empty string.
 */
package com.jalnezo.dragon.addons.model;

import android.os.*;

import org.json.*;

import java.util.ArrayList;

public class MapMod implements Parcelable {
    private final JSONObject json;
    private final boolean mod;

    public MapMod(JSONObject json, boolean mod) {
        this.json = json;
        this.mod = mod;
    }

    public String getName() {
        return json.optString("name");
    }

    public String getDesc() {
        return json.optString("desc");
    }

    public String getPic() {
        return json.optString("pic");
    }

    public boolean isMod() {
        return mod;
    }

    public ArrayList<String> getFiles() {
        ArrayList<String> files = new ArrayList<>();
        // Needs a files array: optJSONArray gives null when it is absent, and length() then
        // throws.
        JSONArray array = json.optJSONArray("files");
        for (int i = 0; i < array.length(); i++) {
            files.add(array.optString(i));
        }
        return files;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
        dest.writeInt(mod ? 1 : 0);
    }

    public static final Creator<MapMod> CREATOR = new Creator<MapMod>() {
        public MapMod createFromParcel(Parcel in) {
            try {
                // Reads in the same order writeToParcel wrote: the string first, then the int.
                return new MapMod(new JSONObject(in.readString()), in.readInt() == 1);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        public MapMod[] newArray(int size) {
            return new MapMod[size];
        }
    };
}
