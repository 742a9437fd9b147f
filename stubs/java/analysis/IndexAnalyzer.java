/*
 * Stand-in for the NetEase NIM SDK's index analyzer (not served): a lucene Analyzer that cuts text
 * into the tokens of ContentTokenizer (each CJK character, and each run of letters or digits,
 * lower-cased), so that a phrase of characters and a word prefix can be searched.
 */
package analysis;

import com.netease.nimlib.search.tokenizer.ContentTokenizer;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;

import java.io.IOException;
import java.util.Iterator;

public class IndexAnalyzer extends Analyzer {

    @Override
    protected TokenStreamComponents createComponents(String fieldName) {
        return new TokenStreamComponents(new Tokenizer() {
            private final CharTermAttribute term = addAttribute(CharTermAttribute.class);
            private Iterator<String> tokens;

            @Override
            public boolean incrementToken() throws IOException {
                clearAttributes();
                if (tokens == null) {
                    StringBuilder text = new StringBuilder();
                    char[] buffer = new char[1024];
                    for (int n; (n = input.read(buffer)) > 0; ) {
                        text.append(buffer, 0, n);
                    }
                    tokens = ContentTokenizer.Holder.INSTANCE.tokenize(text.toString(), false).iterator();
                }
                if (!tokens.hasNext()) {
                    return false;
                }
                term.setEmpty().append(tokens.next());
                return true;
            }

            @Override
            public void reset() throws IOException {
                super.reset();
                tokens = null;
            }
        });
    }
}
