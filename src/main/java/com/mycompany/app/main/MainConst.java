/*
 * Holds the app's shared constants: build flags, Android version checks, colour tables with
 * gradient stop positions, index-matched arrays of string and icon resource IDs with their order
 * arrays, search prefixes, keyword lists and a language table. Every field is a static final that
 * is set once, when the class is first loaded, so the SDK checks reflect the device the app is
 * running on. Many arrays work in pairs read by the same index, so an entry added to or removed
 * from one must be mirrored at the same position in its partner. Readers share the array objects,
 * so they should not write into them.
 */
package com.mycompany.app.main;

import android.os.Build;

/**
 * 全局常量
 */
public class MainConst {
    /** Extra logging of the app's own checks: off. */
    public static final boolean DEBUG = false;

    /** The pages are drawn by the system WebView (Chromium's Blink engine). */
    public static final boolean ENGINE_BLINK = true;
    /** Secret mode runs in a process of its own (WebViewSecret); this build has none. */
    public static final boolean SECRET_MODE = false;

    /**
     * True on API 26 and above; it is worked out once from the running device's SDK level, not the
     * one the app was built against.
     */
    public static final boolean IS_SDK_O = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;


    /**
     * 检查当前Android版本是否 >= 9.0 (API 28)
     */
    public static final boolean isSdkAtLeast28 =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * 检查当前Android版本是否 <= 6.0 (API 23)
     */
    public static final boolean isSdkAtMost23 =
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;

    /** Image background choices, dark to light; opacitySteps gives each one's palette position. */
    public static final int[] grayscaleColors = {
            0xFF000000, 0xFF333333, 0xFF666666, 0xFF999999, 0xFFCCCCCC, 0xFFFFFFFF
    };

    /** The head bar's colour choices (PrefWeb.mHeadIndex); the first leaves the bar white. */
    public static final int[] materialColors = {
            0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4,
            0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800,
            0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFF212121, 0xFF000000
    };

    /**
     * Six entries, one for each of grayscaleColors' six, so both lengths must change together;
     * index i holds i/5, so index 2 (0xFF666666) sits at 0.4 and the last entry, white, sits at 1.
     */
    public static final float[] opacitySteps = {0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f};

    // 默认顺序
    public static final int[] identityOrder = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
    };

    // 字符串资源ID数组
    public static final int[] stringResIdsA = {
            2131886668, 2131887017, 2131886949, 2131886861, 2131886548, 2131886192, 2131887123, 2131886362,
            2131887140, 2131886360, 2131886950, 2131886220
    };

    // 图标资源ID数组
    public static final int[] iconResIdsA = {
            2131231677, 2131231909, 2131231721, 2131231440, 2131231643, 2131231583, 2131231796, 2131231650,
            2131231817, 2131231510, 2131231726, 2131231467
    };

    // 图标资源ID数组（备用）
    public static final int[] iconResIdsAlt = {
            2131231678, 2131231911, 2131231723, 2131231441, 2131231644, 2131231584, 2131231799, 2131231653,
            2131231818, 2131231513, 2131231727, 2131231468
    };

    // 默认顺序
    public static final int[] identityOrderAlt = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
    };

    // 字符串资源ID数组（备用）
    public static final int[] stringResIdsB = {
            2131886668, 2131887018, 2131887351, 2131887241, 2131886423, 2131886435, 2131887104, 2131886359,
            2131887138, 2131887137, 2131887132, 2131886213
    };

    // 图标资源ID数组
    public static final int[] iconResIdsC = {
            2131231677, 2131231909, 2131231721, 2131231440, 2131231549, 2131231503, 2131231790, 2131231650,
            2131231817, 2131231805, 2131231925, 2131231621
    };

    // 图标资源ID数组（备用）
    public static final int[] iconResIdsAlt2 = {
            2131231678, 2131231911, 2131231723, 2131231441, 2131231551, 2131231504, 2131231792, 2131231653,
            2131231818, 2131231806, 2131231926, 2131231622
    };

    // 渐变颜色及其位置
    public static final int[] spectrumColors = {
            -1, -65536, -33024, -256, -16711936, -16776961, -16777089, -16777216
    };
    /**
     * Paired by index with spectrumColors: both hold eight entries, running from 0 to 1 in steps
     * of about 1/7 (0.1429), so entry 3 sits at 3 × 0.1429 = 0.4287. A gradient stop list needs
     * the same count as its colours, so adding a colour here means adding a position too.
     */
    public static final float[] spectrumPositions = {
            0.0F, 0.1429F, 0.2858F, 0.4287F, 0.5716F, 0.7145F, 0.8574F, 1.0F
    };

    // 预设颜色
    public static final int[] presetColors = {
            -65536, -291840, -7461718, -4142541, -8604862, -5854742, -13022805, -16777216
    };
    /**
     * Keeps presetColors' first three entries, inserts -256 at index 3 and drops presetColors'
     * last entry, so each later entry moves one place right: -4142541 is at index 3 in
     * presetColors but at index 4 here.
     */
    public static final int[] presetColorsAlt = {
            -65536, -291840, -7461718, -256, -4142541, -8604862, -5854742, -13022805
    };

    // 调色板颜色
    public static final int[] paletteColors = {
            -1754827, -2937041, -3790808, -4776932, -2614432, -4056997, -5434281, -7860657, -7461718,
            -8708190, -9823334, -11922292, -10603087, -11457112, -12245088, -13558894, -13022805, -13615201,
            -14142061, -15064194, -14776091, -15108398, -15374912, -15906911, -16540699, -16611119, -16615491,
            -16689253, -16732991, -16738393, -16743537, -16752540, -16742021, -16746133, -16750244, -16757440,
            -12345273, -13070788, -13730510, -14983648, -8604862, -9920712, -11171025, -13407970, -4142541,
            -5262293, -6382300, -8227049, -9614271, -10665929, -11652050, -12703965, -11243910, -12232092,
            -13154481, -14273992, -10395295, -12434878, -14606047, -16777216
    };

    // 灰度渐变颜色及其位置
    public static final int[] grayColors = {
            -1, -3026479, -7237231, -11447983, -14606047, -16777216
    };
    /**
     * Six stops 0.2 apart, one for each of grayColors' six entries, so grayColors[3] is drawn at
     * 0.6.
     */
    public static final float[] grayPositions = {
            0.0F, 0.2F, 0.4F, 0.6F, 0.8F, 1.0F
    };

    // 字符串资源ID数组
    public static final int[] stringResIdsC = {
            2131886911, 2131886124, 2131886668, 2131886559, 2131886426, 2131886861, 2131886218, 2131886934,
            2131886435, 2131886243, 2131886995, 2131887289, 2131887140, 2131886116, 2131886497, 2131886431,
            2131887020, 2131886396, 2131886233, 2131887256, 2131886526, 2131887120, 2131886881, 2131886144,
            2131887298, 2131886163, 2131887014, 2131886879, 2131886573, 2131886225, 2131887247, 2131887032,
            2131886966, 2131886735, 2131887023, 2131887041, 2131887015, 2131886880, 2131886392, 2131886388,
            2131886323, 2131887361, 2131887333, 2131886362, 2131887107, 2131886119, 2131886930, 2131887257,
            2131886355, 2131886640, 2131887303, 2131886127, 2131886944, 2131887356, 2131887087, 2131886747,
            2131886742, 2131887099, 2131887094, 2131886390, 2131887296, 2131886534, 2131886130, 2131886114,
            2131887343, 2131887134, 2131886375, 2131886950, 2131887192, 2131887194, 2131887250, 2131886548,
            2131886192
    };

    // 图标资源ID数组
    public static final int[] iconResIdsE = {
            2131231469, 2131231677, 2131231677, 2131231609, 2131231549, 2131231440, 2131231621, 2131231738,
            2131231503, 2131231488, 2131231730, 2131231884, 2131231817, 2131231446, 2131231581, 2131231891,
            2131231750, 2131231539, 2131231472, 2131231868, 2131231592, 2131231796, 2131231522, 2131231664,
            2131231658, 2131231746, 2131231631, 2131231633, 2131231611, 2131231835, 2131231490, 2131231496,
            2131231537, 2131231872, 2131231758, 2131231767, 2131231748, 2131231698, 2131231541, 2131231528,
            2131231535, 2131231922, 2131231754, 2131231650, 2131231790, 2131231744, 2131231863, 2131231934,
            2131231516, 2131231627, 2131231706, 2131231458, 2131231721, 2131231637, 2131231880, 2131231902,
            2131231900, 2131231635, 2131231629, 2131231533, 2131231874, 2131231601, 2131231894, 2131231833,
            2131231554, 2131231809, 2131231588, 2131231726, 2131231469, 2131231478, 2131231579, 2131231643,
            2131231583
    };

    // 图标资源ID数组（备用）
    public static final int[] iconResIdsEAlt = {
            2131231470, 2131231678, 2131231678, 2131231610, 2131231551, 2131231441, 2131231622, 2131231739,
            2131231504, 2131231489, 2131231731, 2131231885, 2131231818, 2131231447, 2131231582, 2131231892,
            2131231751, 2131231540, 2131231473, 2131231869, 2131231593, 2131231799, 2131231524, 2131231665,
            2131231659, 2131231747, 2131231632, 2131231634, 2131231614, 2131231837, 2131231491, 2131231497,
            2131231538, 2131231873, 2131231759, 2131231770, 2131231749, 2131231699, 2131231542, 2131231531,
            2131231536, 2131231923, 2131231756, 2131231653, 2131231792, 2131231745, 2131231864, 2131231935,
            2131231517, 2131231628, 2131231708, 2131231459, 2131231723, 2131231638, 2131231881, 2131231903,
            2131231901, 2131231636, 2131231630, 2131231534, 2131231875, 2131231602, 2131231896, 2131231834,
            2131231555, 2131231812, 2131231589, 2131231727, 2131231470, 2131231479, 2131231580, 2131231644,
            2131231584
    };

    /**
     * A three-entry set laid out like iconResIdsE and its alternate: the second and third IDs
     * equal iconResIdsE[34] and iconResIdsE[53].
     */
    public static final int[] iconResIdsG = {
            2131231687, 2131231758, 2131231637
    };

    /**
     * Index-matched partner of iconResIdsG: its second and third IDs equal iconResIdsEAlt[34] and
     * iconResIdsEAlt[53], just as iconResIdsG's match iconResIdsE at those positions.
     */
    public static final int[] iconResIdsH = {
            2131231690, 2131231759, 2131231638
    };

    /**
     * Each of 0 to 9 appears once, so read as positions in the ten-entry stringResIdsD and
     * iconResIdsD it never leaves their range. It swaps the block 0–1 with the block 4–5: the
     * first slot takes entry 4 and the fifth slot takes entry 0.
     */
    public static final int[] shuffleOrder = {4, 5, 2, 3, 0, 1, 6, 7, 8, 9};

    // 字符串资源ID数组
    public static final int[] stringResIdsD = {
            2131886201, 2131886211, 2131886377, 2131886443, 2131886541, 2131886859, 2131887193, 2131887398,
            2131887399, 2131887400
    };

    // 图标资源ID数组
    public static final int[] iconResIdsD = {
            2131230912, 2131230913, 2131230914, 2131230915, 2131230916, 2131230917, 2131230918, 2131230919,
            2131230920, 2131230921
    };

    /**
     * Each prefix ends at its query parameter's '=', so the search text is appended right after
     * it. For example, index 1 followed by cat gives Bing's results page for cat. The text should
     * be URL-encoded first, because any '&' or '#' in it would otherwise split the query.
     */
    public static final String[] searchUrlPrefixes  = {
            "https://www.baidu.com/s?wd=",                          // 百度
            "https://www.bing.com/search?q=",                       // 必应
            "https://search.daum.net/search?w=tot&DA=YZR&t__nil_searchbox=btn&sug=&sugo=&o=&q=",  // Daum搜索
            "https://duckduckgo.com/?q=",                           // DuckDuckGo搜索
            "https://www.google.com/search?q=",                     // 谷歌搜索
            "https://search.naver.com/search.naver?where=nexearch&query=",    // Naver搜索
            "https://www.startpage.com/sp/search?query=",           // StartPage搜索
            "https://search.yahoo.com/search;_ylt=AsNJlW0_HqFaPWRRY225.umbvZx4?p=",  // Yahoo搜索
            "https://www.yandex.com/search/?text=",                 // Yandex搜索
            "https://www.youtube.com/results?search_query="         // YouTube搜索
    };

    // 设备名称
    public static final String[] userAgentTokens = {"Soul", "Android", "iPhone", "iPad"};

    // 常见网站关键字
    public static final String[] knownSiteKeywords = {
            "afreecatv", "baidu", "band.us", "bing", "daum", "duckduckgo", "facebook", "flipboard",
            "google", "instagram", "kakao", "line.me", "linkedin", "naver", "pinterest", "reddit", "tumblr",
            "twitch", "twitter", "yahoo", "yandex", "youtube", "youtu.be"
    };

    // 登录相关关键字
    public static final String[] loginPathKeywords = {"account", "auth", "login", "signin", "signup"};

    // 占位图片关键字
    public static final String[] placeholderImageKeywords = {
            "bg_white", "blank.", "favicon", "loading", "logo", "nopicture", "transparen"
    };

    // 默认编码字符串
    public static final String defaultFileEncoding = System.getProperty("file.encoding");

    /**
     * Two arrays declared in one statement and read by the same index. subtitleResIds ends in 0,
     * and Android never gives 0 to a real resource, so the third title has no subtitle and must be
     * checked for 0 before it is resolved.
     */
    public static final int[] titleResIds = {
            2131887234, 2131887088, 2131887086
    },  subtitleResIds = {
            2131887090, 2131887089, 0
    };
    /**
     * orderA and stringResIdsE are declared together. orderA's values 1, 3 and 0 fall within
     * stringResIdsE's four positions, and 2 does not appear among them.
     */
    public static final int[] orderA = {1, 3, 0}, stringResIdsE = {
            2131886902, 2131887146, 2131887141, 2131887151
    };
    /**
     * orderB rotates 0 to 3 left by one, so the entry at position 0 comes last. stringResIdsI,
     * declared in the same statement, holds three IDs.
     */
    public static final int[] orderB = {1, 2, 3, 0}, stringResIdsI = {
            2131887172, 2131886526, 2131887410
    };
    /**
     * orderC keeps the three positions in their natural order. stringResIdsG shares its first two
     * IDs with stringResIdsH below.
     */
    public static final int[] orderC = {0, 1, 2}, stringResIdsG = {
            2131886152, 2131886153, 2131886219
    };
    /**
     * stringResIdsH differs from stringResIdsG only in its third ID, so both lists show the same
     * first two choices.
     */
    public static final int[] orderD = {0, 1, 2}, stringResIdsH = {
            2131886152, 2131886153, 2131886216
    };

    /**
     * orderE puts entry 0 last, giving 1, 2, 0. stringResIdsL begins with the same ID as
     * stringResIdsJ, stringResIdsK and stringResIdsC[0].
     */
    public static final int[] orderE = {1, 2, 0}, stringResIdsL = {
            2131886911, 2131886154, 2131886938
    };
    /**
     * stringResIdsJ differs from stringResIdsL only in its last ID, and it uses the same rotation
     * of three positions.
     */
    public static final int[] orderF = {1, 2, 0}, stringResIdsJ = {
            2131886911, 2131886154, 2131886935
    };

    /**
     * orderG rotates five positions, so reading stringResIdsK in that order gives entries 1, 2, 3,
     * 4 and then 0. Both arrays must stay five long for the rotation to cover every entry.
     */
    public static final int[] orderG = {1, 2, 3, 4, 0}, stringResIdsK = {
            2131886911, 2131886678, 2131886679, 2131886971, 2131886499
    };

    // 语言代码、国家代码、显示名称
    public static final String[][] languageLocales = {
            {"", "", ""}, {"de", "DE", "Deutsch"}, {"en", "US", "English"}, {"es", "ES", "Espa\u00f1ol"},
            {"fr", "FR", "Fran\u00e7ais"}, {"in", "ID", "Indonesia"}, {"it", "IT", "Italiano"},
            {"pl", "PL", "Polska"}, {"pt", "PT", "Portugu\u00eas"}, {"pt", "BR", "Portugu\u00eas (Brasil)"},
            {"ru", "RU", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439"}, {"ro", "RO", "Rom\u00e2nia"},
            {"vi", "VN", "Ti\u1ebfng Vi\u1ec7t"}, {"tr", "TR", "T\u00fcrkiye"},
            {"uk", "UA", "\u0423\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430"},
            {"ar", "SA", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629"},
            {"hi", "IN", "\u0939\u093f\u0928\u094d\u0926\u0940"}, {"th", "TH", "\u0e44\u0e17\u0e22"},
            {"zh", "CN", "\u4e2d\u6587 (\u7b80\u4f53)"}, {"zh", "TW", "\u4e2d\u6587 (\u7e41\u9ad4)"},
            {"ja", "JP", "\u65e5\u672c\u8a9e"}, {"ko", "KR", "\ud55c\uad6d\uc5b4"}
    };

    // 可选颜色及对应图标资源ID
    public static final int[] colorChoices = {
            -65536, -278483, -2080517, -6543440, -10011977, -12627531, -16611119, -16738393, -16757440,
            -13730510, -11171025, -4142541, -7508381, -9079435, -10453621, -16777216
    };
    /**
     * Sixteen icon IDs, one for each of colorChoices' sixteen colours by index, so colorIconIds[i]
     * pictures colorChoices[i].
     */
    public static final int[] colorIconIds = {
            2131230867, 2131230868, 2131230869, 2131230870, 2131230871, 2131230872, 2131230873, 2131230874,
            2131230875, 2131230876, 2131230877, 2131230878, 2131230879, 2131230880, 2131230881, 2131230883
    };
    /**
     * The alternate icon set for the same sixteen colours. It keeps the index order of
     * colorIconIds, so swapping one set for the other never changes which colour a position stands
     * for.
     */
    public static final int[] colorIconIdsAlt = {
            2131230895, 2131230896, 2131230897, 2131230898, 2131230899, 2131230900, 2131230901, 2131230902,
            2131230903, 2131230904, 2131230905, 2131230906, 2131230907, 2131230908, 2131230909, 2131230910
    };

    /**
     * The size modes of the video players, as CSS object-fit values: fit inside, fill and crop,
     * stretch, original size. stringResIdsF holds their names in the same order.
     */
    public static final String[] VIDEO_RATIOS = {"contain", "cover", "fill", "none"};

    /**
     * Four entries to match VIDEO_RATIOS. Adding a mode there means appending its string ID here
     * at the same index, or a lookup past index 3 has nothing to read.
     */
    public static final int[] stringResIdsF = {
            2131886962, 2131886965, 2131886667, 2131886670
    };

    /**
     * Two two-entry arrays declared in one statement and read by the same index. Position 0 of one
     * goes with position 0 of the other.
     */
    public static final int[] stringResIdsM = {
            2131886209, 2131887038
    },  stringResIdsN = {
            2131886208, 2131887039
    };

    /**
     * orderH holds 1 to 3 rather than starting at 0. stringResIdsO, declared alongside it, holds
     * three IDs.
     */
    public static final int[] orderH = {1, 2, 3}, stringResIdsO = {
            2131886144, 2131886988, 2131887407
    };

    /**
     * Seven codes, paired by index with the seven string IDs in stringResIdsP, so code 8 at index
     * 1 goes with stringResIdsP[1].
     */
    public static final int[] codeValues = {0, 8, 4, 5, 6, 7, 41};

    /**
     * Must keep the same length and order as codeValues, because the two arrays are matched
     * position by position.
     */
    public static final int[] stringResIdsP = {
            2131886148, 2131886961, 2131886578, 2131887337, 2131886177, 2131886406, 2131886957
    };

    /**
     * orderI's values 4, 5 and 6 are codes found at positions 2, 3 and 4 of codeValues, and
     * stringResIdsQ repeats stringResIdsP's entries at those same positions. So stringResIdsQ[i]
     * goes with code orderI[i]: code 5 sits at codeValues[3], and stringResIdsP[3] is
     * stringResIdsQ[1].
     */
    public static final int[] orderI = {4, 5, 6}, stringResIdsQ = {
            2131886578, 2131887337, 2131886177
    };


}
