/*
 * Orders users for a list: higher priority first, then names that start with a normal character
 * before names that start with a special character, then Chinese-locale collation of the
 * lowercased nicknames.
 */
package com.drabefen.fastmeetingcloud.model;

import com.drabefen.fastmeetingcloud.util.ValidatorUtil;
import com.drabefen.manager.model.user.BaseUser;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class UserComparator implements Comparator<BaseUser> {

    private Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(BaseUser lhs, BaseUser rhs) {
        int ret;
        // Subtracting in this order sorts descending. Example: lhs priority 3 against rhs priority
        // 1 gives 1 - 3 = -2, so the priority-3 user comes first.
        ret = rhs.getUserPriority() - lhs.getUserPriority();
        if (ret == 0) {
            ret = compareValidator(lhs, rhs);
            if (ret == 0) {
                ret = compareCollationKey(lhs, rhs);
            }
        }
        return ret;
    }

    private int compareCollationKey(BaseUser lhs, BaseUser rhs) {
        return collator.getCollationKey(lhs.getNickName().toLowerCase())
                .compareTo(collator.getCollationKey(rhs.getNickName().toLowerCase()));
    }

    private int compareValidator(BaseUser lhs, BaseUser rhs) {
        // Nicknames must be non-empty, since substring(0, 1) reads the first character.
        boolean lhsIsSpecialChar = ValidatorUtil.isSpecialChar(lhs.getNickName().substring(0, 1));
        boolean rhsIsSpecialChar = ValidatorUtil.isSpecialChar(rhs.getNickName().substring(0, 1));
        if (lhsIsSpecialChar && !rhsIsSpecialChar) {
            return 1;
        } else if (!lhsIsSpecialChar && rhsIsSpecialChar){
            return -1;
        }
        return 0;
    }
}
