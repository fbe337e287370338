/*
 * Decides from a category id string whether detail pictures are shown.
 */
package app.core.detail.helper;

import android.text.TextUtils;

/**
 * Whether a job's detail page shows its detail pictures.
 */
public class DetailImageHelper {

    /** Pictures show for jobs in a category ({@code c2}, the second-level category id; "0" or "null" is none). */
    public static boolean isShowDetailImg(String c2) {
        // Example: "12" gives true, while null, "", "0" and the text "null" give false.
        return !TextUtils.isEmpty(c2) && !"0".equals(c2) && !"null".equals(c2);
    }
}
