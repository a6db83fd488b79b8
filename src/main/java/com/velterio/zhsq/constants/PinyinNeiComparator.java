/*
 * Orders NeiList items by their sort letters, placing "@" before every other letter and "#" after
 * it, and otherwise comparing the letters as plain strings.
 */
package com.velterio.zhsq.constants;

import com.velterio.zhsq.entity.NeiList;

import java.util.Comparator;

/**
 * <p>Description: 小区拼音比较器</p>
 */
public class PinyinNeiComparator implements Comparator<NeiList> {
    @Override
    public int compare(NeiList o1, NeiList o2) {
        // Equal letters tie first, so two "@" or two "#" items compare as 0 rather than reaching
        // the special cases below.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            // For example "A" against "C" gives a negative value, so A sorts first.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
