/*
 * Collects the distinct first characters of the cities' initials and returns them as one-character
 * strings in ascending character-code order.
 */
package app.util;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.WorldCity;

import java.util.List;

public class CityInitials {

    public static final String[] initialLetters(List<WorldCity> list){
        // Indexed by character code, so only initials with a code below 107 fit, and a higher code
        // throws. For example, initials B, A, B give [A, B], and an empty list gives an empty
        // array.
        int[] letter = new int[107];
        int letters = 0;
        for (int i = 0; i < list.size(); i++) {
            //过滤空的首字母
            if (TextUtils.isEmpty(list.get(i).getInitial())) {
                continue;
            }
            char a = list.get(i).getInitial().charAt(0);
            if(letter[a] == 0){
                letter[a]++;
                letters++;
            }
        }
        String[] initialLetters = new String[letters];
        int k = 0;
        for (int j = 0; j < 107; j++) {
            if (letter[j] != 0) {
                char initial = (char) j;
                initialLetters[k] = initial + "";
                k++;
            }
        }
        return initialLetters;
    }
}
