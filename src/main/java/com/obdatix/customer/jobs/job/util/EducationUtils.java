/*
 * Maps a degree's display name to the backend's type code by matching its position in two
 * string-array resources.
 */
package com.obdatix.customer.jobs.job.util;

import android.content.Context;

import com.obdatix.customer.jobs.R;

/**
 * Education degrees: the type code the backend knows for each degree name the user picks.
 */
public class EducationUtils {

    /** The type of the degree {@code name}, or null for a name that is no degree. */
    public static String getEduTypeByName(Context context, String name) {
        String[] names = context.getResources().getStringArray(R.array.degree_names);
        String[] types = context.getResources().getStringArray(R.array.degree_types);
        // The two arrays are paired by index, so degree_types needs at least as many entries as
        // degree_names. The first equal name wins, and a null name matches nothing.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return types[i];
            }
        }
        return null;
    }
}
