/*
 * Keeps favorites in a static list loaded from and written back to a single settings string
 * through SettingsHelper. Construction loads the string; addFavorite and removeFavorite change the
 * list and then rewrite the whole string, and containsFavorite keeps duplicates out. Load and save
 * read and write fields by position, so both must change together.
 */
package com.ebay.kr.auction.used.model;

import android.content.Context;
import android.net.Uri;
import android.text.format.Time;

import com.ebay.kr.auction.used.common.Util;
import com.ebay.kr.auction.used.settings.SettingsHelper;

import java.util.ArrayList;

/**
 *  즐겨 찾기
 *  수집대상: 검색 결과 / 카테고리 / 옥션베스트 / 셀러 상품
 */
public class FavoriteManager {

    /* 즐겨찾기항목 겸용  : 검색결과 */
    public static String searchResultLabel = "검색결과";
    /* 즐겨찾기항목 겸용  : 카테고리 */
    public static String categoryLabel = "카테고리";
    /* 즐겨찾기항목 겸용  : 옥션베스트 */
    public static String auctionBestLabel = "옥션 베스트";
    /* 즐겨찾기항목 겸용  : 셀러 상품 */
    public static String sellerProductLabel = "셀러 상품";

    public static String typeKey = "TYPE";
    /**
     * Shared by every instance and handed out directly by getFavorites, so outside changes to it
     * are saved on the next add or remove.
     */
    public static ArrayList<FavoriteItem> favorites = new ArrayList<FavoriteItem>();

    private static FavoriteManager instance = null;
    private Context context = null;

    /**
     * Each construction appends the saved entries to the static list again, so use getInstance to
     * load once.
     */
    public FavoriteManager(Context context) {
        this.context = context;
        loadFavorites();
    }

    /**
     * The instance keeps the Context from the first call; contexts passed later are ignored.
     */
    public static FavoriteManager getInstance(Context context) {
        if(instance == null)
            instance = new FavoriteManager(context);

        return instance;
    }

    /**
     * Matches on ten fields but not addedDate or memo, so a favorite re-added with a different
     * memo still counts as present.
     */
    public boolean containsFavorite(FavoriteItem target) {
        if(favorites.size() == 0)
            return false;

        for(FavoriteItem favorite : favorites) {
            if((favorite.type.equals(target.type)) && (favorite.title.equals(target.title)) && (favorite.keyword.equals(target.keyword)) &&
                    (favorite.categoryCode.equals(target.categoryCode)) && (favorite.categoryName.equals(target.categoryName)) &&
                    (favorite.sellerId.equals(target.sellerId)) && (favorite.sortOrder.equals(target.sortOrder)) && (favorite.searchOption.equals(target.searchOption)) &&
                    (favorite.url.equals(target.url)) && (favorite.imageUrl.equals(target.imageUrl)) ) {
                    return true;
            }
        }

        return false;
    }

    /* 환경설정에 저장된 즐겨찾기 상품 복원 (환경설정 호출) */
    private void loadFavorites() {
        SettingsHelper settingsHelper = SettingsHelper.getInstance(context);
        String myFavoriteList = settingsHelper.getMyFavoriteList();

        // An empty string also covers a list saved with no entries.
        if(myFavoriteList == null) return;
        if(myFavoriteList.equals("")) return;

        // Stored format is ';' between entries and ',' between fields; each field is stored
        // URI-encoded, so a comma or semicolon in a value stays inside its field.
        String[] favoriteItems = myFavoriteList.split(";");

        for(String favoriteItem : favoriteItems) {
            // Needs at least nine fields per entry; String.split drops trailing empty strings, so
            // an entry whose last three fields were saved empty comes back with nine parts and the
            // defaults below fill them with empty text.
            String[] items = favoriteItem.split(",");
            for (int i = 0; i < items.length; i++)
                items[i] = Uri.decode(items[i]);
            FavoriteItem favorite =
                    new FavoriteItem(items[0],items[1],items[2],items[3],items[4],items[5],items[6],items[7],items[8],
                            items.length > 9? items[9] : "",
                            items.length > 10? items[10] : "",
                            items.length > 11? items[11] : "");

            favorites.add(favorite);
        }
    }

    /* 환경설정에 즐겨찾기 상품 값 저장(환경설정 호출) */
    private void saveFavorites() {
        // Rebuilds the entire string from the list in order; an empty list writes an empty string.
        String favoritesStr = "";

        for(FavoriteItem favorite : favorites) {

            // Twelve fields in a fixed order that loadFavorites reads back by index; for example a
            // title a,b is written as a%2Cb, and addedDate is the ninth field.
            String item =
                    Uri.encode(favorite.type) + "," +
                            Uri.encode(favorite.title) + "," +
                            Uri.encode(favorite.keyword) + "," +
                            Uri.encode(favorite.categoryCode) + "," +
                            Uri.encode(favorite.categoryName) + "," +
                            Uri.encode(favorite.sellerId) + "," +
                            Uri.encode(favorite.sortOrder) + "," +
                            Uri.encode(favorite.searchOption) + "," +
                            Uri.encode(favorite.addedDate) + "," +
                            Uri.encode(favorite.url) + "," +
                            Uri.encode(favorite.imageUrl) + "," +
                            Uri.encode(favorite.memo) + ";";

            favoritesStr += item;
        }

        SettingsHelper settingsHelper = SettingsHelper.getInstance(this.context);
        settingsHelper.setMyFavoriteList(favoritesStr);

    }

    /* 항목 세트 데이터를 이용해 즐겨찾기상품 값 저장 */
    public void addFavorite(FavoriteItem item) {

        // A duplicate leaves both the list and the stored string untouched, and its addedDate is
        // not set.
        if(containsFavorite(item)) {
            return;
        }

        // 최초 등록 시간
        Time now = new Time();
        now.setToNow();
        item.addedDate = Util.formatDuration((int) now.toMillis(true));

        // Inserted at the front, so the list and the saved string run from newest to oldest.
        favorites.add(0, item);

        saveFavorites();

    }

    /* 항목 세트 데이터를 이용해 즐겨찾기 상품 삭제 */
    public void removeFavorite(FavoriteItem targetFavorite) {

        if(favorites.size() == 0) {
            return;
        }

        // index ends at the first match; found tells that apart from a loop that ran to the end
        // without one.
        int index = -1;
        boolean found = false;

        for(FavoriteItem favorite : favorites) {
            index++;

            // Matches on eight fields, leaving out url and imageUrl as well as addedDate and memo;
            // only the first match is removed.
            if((favorite.type.equals(targetFavorite.type)) && (favorite.title.equals(targetFavorite.title)) &&
                    (favorite.keyword.equals(targetFavorite.keyword)) && (favorite.categoryCode.equals(targetFavorite.categoryCode)) &&
                    (favorite.categoryName.equals(targetFavorite.categoryName)) && (favorite.sellerId.equals(targetFavorite.sellerId) &&
                            (favorite.sortOrder.equals(targetFavorite.sortOrder)) && (favorite.searchOption.equals(targetFavorite.searchOption)))){
                    found = true;
                    break;
            }
        }

        if(!found) {
            return;
        }

        favorites.remove(index);

        saveFavorites();
    }

    /* 즐겨찾기 */
    public static ArrayList<FavoriteItem> getFavorites() {
        return favorites;
    }

}
