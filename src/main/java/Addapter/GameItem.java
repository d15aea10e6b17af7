/*
 * Holds one game entry, a bitmap with a name, description and link, all set once in the
 * constructor and read back through getters, where getLink returns gameLink.
 */
package Addapter;

import android.graphics.Bitmap;

public class GameItem {
    public String gameName;
    public String gameDesc;
    public String gameLink;
    public Bitmap bitmap;

    public GameItem(Bitmap bitmap, String gameName, String gameDesc, String gameLink) {
        this.bitmap = bitmap;
        this.gameName = gameName;
        this.gameDesc = gameDesc;
        this.gameLink = gameLink;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameDesc() {
        return gameDesc;
    }


    public String getLink() {
        return gameLink;
    }
}
