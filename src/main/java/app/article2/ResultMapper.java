/*
 * Maps an Rx result in two modes: mode 0 takes a map from newspaper id to article set, gives each
 * listed newspaper its set, null when absent, and returns the same list; other modes pair the
 * incoming list with the stored one.
 */
package app.article2;


import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class ResultMapper implements io.reactivex.functions.Function {
	
	public final List items;
	public final int mode;

	public ResultMapper(List newspapers, int mode) {
		this.mode = mode;
		this.items = newspapers;
	}
	
	@Override
	public final Object apply(Object dataInfo) {
		switch (mode) {
		case 0: {
			List result = items;
			HashMap articleMap = (HashMap) dataInfo;
			
			for (app.social.Issue newspaper : (List<app.social.Issue>) result) {
				newspaper.setArticles((Set) articleMap.get(newspaper.id));
			}
			return result;
		}
		default:
			return new kotlin.Pair<>((List) dataInfo, items);
		}
	}

}
