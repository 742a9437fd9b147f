/*
 * Groups MessageFavoriteReqVo entries by sender id in a lazily created shared instance.
 * addFavorite appends to the list for a known key or starts a new one-element list.
 * removeFavorites empties a key's list and drops the key. The favorites field is reused as a
 * pointer to whichever list was touched last.
 */
package app.util;

import com.evnevex.guide.data.bean.MessageFavoriteReqVo;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteCache {

    public static FavoriteCache instance;

    ArrayList<MessageFavoriteReqVo> favorites = new ArrayList<>();

    HashMap<String, ArrayList<MessageFavoriteReqVo>> favoritesByKey = new HashMap<String, ArrayList<MessageFavoriteReqVo>>();

    MessageFavoriteReqVo current;

    /**
     * Created on the first call; later calls return that same instance.
     */
    public static FavoriteCache getInstance() {
        if (instance == null) {
            instance = new FavoriteCache();
        }
        return instance;
    }

    public void addFavorite(String fromUserId, MessageFavoriteReqVo vo) {
        if (vo == null) {
            return;
        }
        if (favoritesByKey != null && favoritesByKey.containsKey(fromUserId)) {
            // 已有 key  加  vo
            favorites = favoritesByKey.get(fromUserId);
            if (favorites != null) {
                favorites.add(vo);
            }
        } else if (favoritesByKey != null && !favoritesByKey.containsKey(fromUserId)) {
            // 没有 key 新增 key 与 value
            if (favorites != null) {
                favorites = new ArrayList<>();
                favorites.add(vo);
                favoritesByKey.put(fromUserId, favorites);
            }
        }
    }

    public void removeFavorites(String key) {
        if (favoritesByKey != null && favoritesByKey.containsKey(key)) {
            favorites = favoritesByKey.get(key);
            // The list is cleared before the key is removed, so any reference already obtained
            // through getFavoritesMap sees it empty.
            favorites.clear();
            favoritesByKey.remove(key);
        }
    }

    public HashMap<String, ArrayList<MessageFavoriteReqVo>> getFavoritesMap() {
        // Returns the live map, not a copy, so callers' changes affect the cache directly.
        return favoritesByKey != null ? favoritesByKey : null;
    }

}
