package app.search;

import an.Intrinsics;
import an.Lambda;
import com.evsanor.pressreader.android.publications.model.Document;
import zm.Function1;

/**
 * Predicate that is true for a Document whose id equals the documentId captured when this matcher
 * was built.
 */
public final class DocumentIdMatcher extends Lambda implements Function1 {

    public final int documentId;

    @Override
    public Object invoke(Object obj) {
        Document document = (Document) obj;
        Intrinsics.e(document, "it");
        return Intrinsics.a(document.getId(), documentId);
    }

    public DocumentIdMatcher(int documentId) {
        super(1);
        this.documentId = documentId;
    }
}
