package app.article.card;

import java.util.regex.Pattern;

/** Quotes a search term so that it matches literally inside the highlight pattern. */
public final class PatternQuoter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final PatternQuoter INSTANCE = new PatternQuoter();

    public PatternQuoter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        // Without quoting, terms containing characters such as '.', '+' or '(' would be read as
        // regex syntax or fail to compile.
        String quote = Pattern.quote(str);
        return quote;
    }
}
