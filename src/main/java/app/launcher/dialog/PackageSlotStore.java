/*
 * Keeps an ordered list of launcher slots in the "pref_data" preferences. Each slot is spread over
 * nine keys suffixed with its index (strPackageName0, iPackageKind0, ...), with the slot count in
 * iPackageNum and the page count in iPageCnt. Kind 10 slots mark page boundaries;
 * packageIndexForPage and getPageStartIndex walk the kinds counting them. addPackage and
 * movePackage shift slots through pairwise swaps in switchPackages. The static
 * removeMissingPackages drops slots whose app is gone and then runs compactPrefs, which squeezes
 * out empty pages and trailing separators.
 */
package app.launcher.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.obdarel.quicklauncher4.R;

import java.net.URISyntaxException;

public final class PackageSlotStore {

    public SharedPreferences prefs;
    public Context context;

    public PackageSlotStore(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("pref_data", Context.MODE_PRIVATE);
    }

    /**
     * Copies kept slots down to index j. Reads see the stored values untouched, because the editor
     * is applied only at the end. A slot is skipped when it and the previously kept slot form the
     * kind pair (10,10), (11,10) or (11,11). For example, kinds [10,1,10,10,2] keep 1, 10 and 2,
     * giving count 3 and 2 pages.
     */
    public static void compactPrefs(SharedPreferences prefs) {
        int i, j,
                pageCnt,
                tmpKind, tmpOldKind;
        String keyPackageName, keyPackageNameJ,
                keyUriName, keyUriNameJ,
                keyKind, keyKindJ,
                keyCreateMill, keyCreateMillJ,
                keyChangeName, keyChangeNameJ,
                keyPackageColor, keyPackageColorJ,
                keyPackageColorEnable, keyPackageColorEnableJ,
                keyAngleRatio, keyAngleRatioJ,
                keyChangeIcon, keyChangeIconJ,
                tmpPackageName,
                tmpUriName,
                tmpChangeName,
                tmpChangeIcon;
        int tmpPackageColor,
                tmpAngleRatio;
        long tmpCreateMill;
        boolean tmpPackageColorEnable;

        SharedPreferences.Editor editor = prefs.edit();

        // A missing count reads as -1, which skips the loop and writes count 0 and page count 1;
        // only a stored 0 returns without writing.
        int iPackageNum = prefs.getInt("iPackageNum", -1);
        if (iPackageNum == 0) {
            return;
        }

        j = 0;
        pageCnt = 1;
        // Starting the previous kind at 11 drops any leading kind 10 or 11 slots.
        tmpOldKind = 11;

        for (i = 0; i < iPackageNum; i++) {
            keyPackageName = String.format("strPackageName%d", i);
            keyPackageNameJ = String.format("strPackageName%d", j);
            keyUriName = String.format("strUriName%d", i);
            keyUriNameJ = String.format("strUriName%d", j);
            keyKind = String.format("iPackageKind%d", i);
            keyKindJ = String.format("iPackageKind%d", j);
            keyCreateMill = String.format("lCreateMill%d", i);
            keyCreateMillJ = String.format("lCreateMill%d", j);
            keyChangeName = String.format("strChangeName%d", i);
            keyChangeNameJ = String.format("strChangeName%d", j);
            keyPackageColor = String.format("iPackageColor%d", i);
            keyPackageColorJ = String.format("iPackageColor%d", j);
            keyPackageColorEnable = String.format("bPackageColorEnable%d", i);
            keyPackageColorEnableJ = String.format("bPackageColorEnable%d", j);
            keyAngleRatio = String.format("iAngleRatio%d", i);
            keyAngleRatioJ = String.format("iAngleRatio%d", j);
            keyChangeIcon = String.format("strChangeIcon%d", i);
            keyChangeIconJ = String.format("strChangeIcon%d", j);
            tmpPackageName = prefs.getString(keyPackageName, "");
            tmpUriName = prefs.getString(keyUriName, "");
            tmpKind = prefs.getInt(keyKind, 0);
            tmpCreateMill = prefs.getLong(keyCreateMill, 0);
            tmpChangeName = prefs.getString(keyChangeName, "");
            tmpPackageColor = prefs.getInt(keyPackageColor, 0);
            tmpPackageColorEnable = prefs.getBoolean(keyPackageColorEnable, false);
            tmpAngleRatio = prefs.getInt(keyAngleRatio, 100);
            tmpChangeIcon = prefs.getString(keyChangeIcon, "");

            //冗長データ削除
            if ((tmpOldKind != 10 || tmpKind != 10) &&  // 中身のないページ
                    (tmpOldKind != 11 || tmpKind != 10) &&  // 中身のないページ2
                    (tmpOldKind != 11 || tmpKind != 11)) {   // 中身のないページ3
                // Pages are counted from 1, and each kept separator opens another.
                if (tmpKind == 10) pageCnt++;
                editor.putString(keyPackageNameJ, tmpPackageName);
                editor.putString(keyUriNameJ, tmpUriName);
                editor.putInt(keyKindJ, tmpKind);
                editor.putLong(keyCreateMillJ, tmpCreateMill);
                editor.putString(keyChangeNameJ, tmpChangeName);
                editor.putInt(keyPackageColorJ, tmpPackageColor);
                editor.putBoolean(keyPackageColorEnableJ, tmpPackageColorEnable);
                editor.putInt(keyAngleRatioJ, tmpAngleRatio);
                editor.putString(keyChangeIconJ, tmpChangeIcon);
                j++;
                tmpOldKind = tmpKind;
            }
        }

        //末尾の区切りを削除する
        if (tmpOldKind == 10) {
            // For example, kept kinds [1,10] give j 2 and pageCnt 2, which become 1 and 1.
            j--;
            pageCnt--;
        } else if (tmpOldKind == 11 && j > 0) {
            // After a trailing kind 11 the last two kept slots are dropped. With nothing kept
            // (only separators, or no count) tmpOldKind keeps its starting 11 and none are.
            j -= 2;
            pageCnt--;
        }
        editor.putInt("iPackageNum", j);
        editor.putInt("iPageCnt", pageCnt);
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Moves each kept slot down over the gaps, reading from index i and writing to jUpdate. For
     * kind 1 the package comes from the component of the Intent parsed from strUriName. A URI that
     * fails to parse drops the slot, and one without a component keeps the stored package name. A
     * non-empty package that getApplicationInfo cannot find is dropped; an empty name is kept.
     */
    public static void removeMissingPackages(SharedPreferences prefs, PackageManager pm) {

        //該当パッケージがない場合、前につめる
        int i, tmpKind;
        String keyPackageName, keyPackageNameJ,
                keyUriName, keyUriNameJ,
                keyKind, keyKindJ,
                keyCreateMill, keyCreateMillJ,
                keyChangeName, keyChangeNameJ,
                keyPackageColor, keyPackageColorJ,
                keyPackageColorEnable, keyPackageColorEnableJ,
                keyAngleRatio, keyAngleRatioJ,
                keyChangeIcon, keyChangeIconJ,
                tmpPackageName,
                tmpUriName,
                tmpChangeName,
                tmpChangeIcon;

        int tmpPackageColor,
                tmpAngleRatio;
        long tmpCreateMill;
        boolean tmpPackageColorEnable;

        SharedPreferences.Editor editor = prefs.edit();

        int iPackageNum = prefs.getInt("iPackageNum", -1);
        // Count of kept slots and the next destination index.
        int jUpdate = 0;
        for (i = 0; i < iPackageNum; i++) {
            //keyでのvalueを検索
            keyPackageName = String.format("strPackageName%d", i);
            keyPackageNameJ = String.format("strPackageName%d", jUpdate);
            keyUriName = String.format("strUriName%d", i);
            keyUriNameJ = String.format("strUriName%d", jUpdate);
            keyKind = String.format("iPackageKind%d", i);
            keyKindJ = String.format("iPackageKind%d", jUpdate);
            keyCreateMill = String.format("lCreateMill%d", i);
            keyCreateMillJ = String.format("lCreateMill%d", jUpdate);
            keyChangeName = String.format("strChangeName%d", i);
            keyChangeNameJ = String.format("strChangeName%d", jUpdate);
            keyPackageColor = String.format("iPackageColor%d", i);
            keyPackageColorJ = String.format("iPackageColor%d", jUpdate);
            keyPackageColorEnable = String.format("bPackageColorEnable%d", i);
            keyPackageColorEnableJ = String.format("bPackageColorEnable%d", jUpdate);
            keyAngleRatio = String.format("iAngleRatio%d", i);
            keyAngleRatioJ = String.format("iAngleRatio%d", jUpdate);
            keyChangeIcon = String.format("strChangeIcon%d", i);
            keyChangeIconJ = String.format("strChangeIcon%d", jUpdate);
            tmpPackageName = prefs.getString(keyPackageName, "");
            tmpUriName = prefs.getString(keyUriName, "");
            tmpKind = prefs.getInt(keyKind, 0);
            tmpCreateMill = prefs.getLong(keyCreateMill, 0);
            tmpChangeName = prefs.getString(keyChangeName, "");
            tmpPackageColor = prefs.getInt(keyPackageColor, 0);
            tmpPackageColorEnable = prefs.getBoolean(keyPackageColorEnable, false);
            tmpAngleRatio = prefs.getInt(keyAngleRatio, 100);
            tmpChangeIcon = prefs.getString(keyChangeIcon, "");

            if (tmpKind != 10 || tmpKind != 11) {
                // Uriname
                if (1 == tmpKind) {
                    try {
                        ComponentName name = Intent.parseUri(tmpUriName, 0).getComponent();
                        if (name != null) {
                            tmpPackageName = name.getPackageName();
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        // continue skips the write, so jUpdate does not advance and the next kept
                        // slot fills this index.
                        continue;
                    }
                }
                //端末にインストールされているアプリと、ショートカット照らし合わせ
                if (0 != tmpPackageName.length()) {
                    try {
                        pm.getApplicationInfo(tmpPackageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
            }

            //保存
            editor.putString(keyPackageNameJ, tmpPackageName);
            editor.putString(keyUriNameJ, tmpUriName);
            editor.putInt(keyKindJ, tmpKind);
            editor.putLong(keyCreateMillJ, tmpCreateMill);
            editor.putString(keyChangeNameJ, tmpChangeName);
            editor.putInt(keyPackageColorJ, tmpPackageColor);
            editor.putBoolean(keyPackageColorEnableJ, tmpPackageColorEnable);
            editor.putInt(keyAngleRatioJ, tmpAngleRatio);
            editor.putString(keyChangeIconJ, tmpChangeIcon);

            jUpdate++;
        }
        // The new count must be in the preferences before compactPrefs reads iPackageNum. apply's
        // in-memory update makes it visible there.
        editor.putInt("iPackageNum", jUpdate);
        editor.apply();

        compactPrefs(prefs);
    }

    /**
     * Inserts a slot at index i by moving slots i..count-1 up one, starting from the end, then
     * writing default fields at i. For example, count 5 and i 2 moves 4→5, 3→4, 2→3, fills 2 and
     * stores count 6.
     */
    public final void addPackage(int i, String strPackageName, String strUriName, int iPackageKind) {
        int iPackageNum = prefs.getInt("iPackageNum", -1);
        int iPageCnt = prefs.getInt("iPageCnt", -1);
        int iRecentNum = prefs.getInt("iRecentNum", 0);

        // Runs while j >= i; each movePackage here is a single swap with the slot above.
        for (int j = iPackageNum - 1; i - 1 < j; j--) {  //空きを作る
            movePackage(j, j + 1);
        }
        SharedPreferences.Editor editor = prefs.edit();
        String key = String.format("strPackageName%d", i);
        String key_tmpUriName = String.format("strUriName%d", i);
        String key_tmpPackageKind = String.format("iPackageKind%d", i);
        String key_tmpCreateMill = String.format("lCreateMill%d", i);
        String key_tmpChangeName = String.format("strChangeName%d", i);
        String key_tmpPackageColor = String.format("iPackageColor%d", i);
        String key_tmpPackageColorEnable = String.format("bPackageColorEnable%d", i);
        String key_tmpAngleRatio = String.format("iAngleRatio%d", i);
        String key_tmpChangeIcon = String.format("strChangeIcon%d", i);
        int blankPackageColor = 0;
        String blankName = "";
        editor.putString(key, strPackageName);
        editor.putString(key_tmpUriName, strUriName);
        editor.putInt(key_tmpPackageKind, iPackageKind);
        // New slots get creation time 0, angle ratio 100, no custom name, icon or colour.
        editor.putLong(key_tmpCreateMill, 0);
        editor.putString(key_tmpChangeName, blankName);
        editor.putInt(key_tmpPackageColor, blankPackageColor);
        editor.putBoolean(key_tmpPackageColorEnable, false);
        editor.putInt(key_tmpAngleRatio, 100);
        editor.putString(key_tmpChangeIcon, blankName);
        editor.apply();

        // The same editor is reused after the first apply for the counters. Kind 10 adds a page
        // and kind 40 lowers iRecentNum by one.
        editor.putInt("iPackageNum", iPackageNum + 1);
        if (iPackageKind == 10) {
            editor.putInt("iPageCnt", iPageCnt + 1);
        }
        if (iPackageKind == 40) {
            editor.putInt("iRecentNum", iRecentNum - 1);
        }
        editor.apply();
    }

    /**
     * Swaps all nine fields of slots i and j. Both sides are read from the preferences before the
     * single apply, so neither write sees the other's result.
     */
    public final void switchPackages(int i, int j) {
        //i-j間のスワップ
        SharedPreferences.Editor editor = prefs.edit();
        String keyPackageName = String.format("strPackageName%d", i);
        String keyUriName = String.format("strUriName%d", i);
        String keyKind = String.format("iPackageKind%d", i);
        String keyCreateMill = String.format("lCreateMill%d", i);
        String keyChangeName = String.format("strChangeName%d", i);
        String keyPackageColor = String.format("iPackageColor%d", i);
        String keyPackageColorEnable = String.format("bPackageColorEnable%d", i);
        String keyAngleRatio = String.format("iAngleRatio%d", i);
        String keyChangeIcon = String.format("strChangeIcon%d", i);

        String tmpPackageName = prefs.getString(keyPackageName, "");
        String tmpUriName = prefs.getString(keyUriName, "");
        int tmpKind = prefs.getInt(keyKind, 0);
        long tmpCreateMill = prefs.getLong(keyCreateMill, 0);
        String tmpChangeName = prefs.getString(keyChangeName, "");
        int tmpPackageColor = prefs.getInt(keyPackageColor, 0);
        boolean tmpPackageColorEnable = prefs.getBoolean(keyPackageColorEnable, false);
        int tmpAngleRatio = prefs.getInt(keyAngleRatio, 100);
        String tmpChangeIcon = prefs.getString(keyChangeIcon, "");
        //j->i
        String keyPackageNameJ = String.format("strPackageName%d", j);
        String keyUriNameJ = String.format("strUriName%d", j);
        String keyKindJ = String.format("iPackageKind%d", j);
        String keyCreateMillJ = String.format("lCreateMill%d", j);
        String keyChangeNameJ = String.format("strChangeName%d", j);
        String keyPackageColorJ = String.format("iPackageColor%d", j);
        String keyPackageColorEnableJ = String.format("bPackageColorEnable%d", j);
        String keyAngleRatioJ = String.format("iAngleRatio%d", j);
        String keyChangeIconJ = String.format("strChangeIcon%d", j);

        editor.putString(keyPackageName, prefs.getString(keyPackageNameJ, ""));
        editor.putString(keyUriName, prefs.getString(keyUriNameJ, ""));
        editor.putInt(keyKind, prefs.getInt(keyKindJ, 0));
        editor.putLong(keyCreateMill, prefs.getLong(keyCreateMillJ, 0));
        editor.putString(keyChangeName, prefs.getString(keyChangeNameJ, ""));
        editor.putInt(keyPackageColor, prefs.getInt(keyPackageColorJ, 0));
        editor.putBoolean(keyPackageColorEnable, prefs.getBoolean(keyPackageColorEnableJ, false));
        editor.putInt(keyAngleRatio, prefs.getInt(keyAngleRatioJ, 100));
        editor.putString(keyChangeIcon, prefs.getString(keyChangeIconJ, ""));
        //i->j
        editor.putString(keyPackageNameJ, tmpPackageName);
        editor.putString(keyUriNameJ, tmpUriName);
        editor.putInt(keyKindJ, tmpKind);
        editor.putLong(keyCreateMillJ, tmpCreateMill);
        editor.putString(keyChangeNameJ, tmpChangeName);
        editor.putInt(keyPackageColorJ, tmpPackageColor);
        editor.putBoolean(keyPackageColorEnableJ, tmpPackageColorEnable);
        editor.putInt(keyAngleRatioJ, tmpAngleRatio);
        editor.putString(keyChangeIconJ, tmpChangeIcon);

        editor.apply();

    }

    /**
     * Returns the last slot index of page aimPage by stopping at the separator reached while on
     * that page and stepping back one. For example, kinds [1,2,10,3,10,4] with aimPage 2 stop at
     * index 4 and return 3. Without a closing separator it returns iPackageNum - 1.
     */
    public final int packageIndexForPage(int aimPage) {
        int i;
        int pageIndex = 1;
        int iPackageNum = prefs.getInt("iPackageNum", -1);

        for (i = 0; i < iPackageNum; i++) {
            String key = String.format("iPackageKind%d", i);
            //ページ分け
            if (prefs.getInt(key, -1) == 10) {
                if (aimPage == pageIndex) {
                    break;
                }
                pageIndex++;
            }
        }
        return i - 1;
    }

    /**
     * Decrements the index unless there is exactly one page, e.g. 3 becomes 2 and, with one page, 1
     * stays 1.
     */
    public final int getAdjustedIndex(int selectedIndex) {
        int index;
        int iPageCnt = prefs.getInt("iPageCnt", -1);
        if (iPageCnt != 1) {
            index = --selectedIndex;
        } else {
            index = selectedIndex;
        }
        return index;
    }

    /**
     * Returns the first slot index of page aimPage, just after the separator that brings the count
     * to aimPage. For example, kinds [1,10,2,3,10,4] with aimPage 3 break at 4 and return 5. Too
     * few separators give iPackageNum + 1.
     */
    public final int getPageStartIndex(int aimPage) {
        int pageIndex = 1;
        int aimIndex;
        int iPackageNum = prefs.getInt("iPackageNum", -1);

        // Page 1 returns here, so bPageRtn only shifts pages after the first.
        if (aimPage == 1) {
            return 0;
        } else {
            for (aimIndex = 0; aimIndex < iPackageNum; aimIndex++) {
                String key = String.format("iPackageKind%d", aimIndex);
                if (prefs.getInt(key, -1) == 10) {
                    pageIndex++;
                }
                if (pageIndex == aimPage) {
                    break;
                }
            }
            aimIndex++;
        }
        boolean bPageRtn = prefs.getBoolean("bPageRtn", false);
        if (bPageRtn) {
            aimIndex++;
        }

        return aimIndex;
    }

    /**
     * Refuses with a warning toast when neither bTrial nor bPurchase is set and index exceeds 4;
     * for example, 4 passes and 5 is refused.
     */
    public final boolean checkTrialLimit(int index) {
        int LIMIT_INDEX = 4;
        Boolean bPurchase = prefs.getBoolean("bPurchase", false);
        Boolean bTrial = prefs.getBoolean("bTrial", false);
        if (!bTrial && !bPurchase && LIMIT_INDEX < index) {
            Toast.makeText(context, context.getString(R.string.app_info_4mode_warning), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * パッケージ移動
     */
    public final void movePackage(int sourceIndex, int targetIndex) {
        if (sourceIndex == targetIndex) {
            return;
        }
        // Bubbles the slot one step at a time: moving 1→4 swaps (1,2), (2,3), (3,4), so the source
        // ends at 4 and slots 2..4 shift down one. Each swap applies on its own, and the next
        // reads the in-memory result.
        if (sourceIndex < targetIndex) {
            for (int i = sourceIndex; i < targetIndex; i++) {
                switchPackages(i, i + 1);
            }
            return;
        }
        for (int i = sourceIndex; i > targetIndex; i--) {
            switchPackages(i, i - 1);
        }
    }
}
