package app.search;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.evsanor.pressreader.android.publications.model.Document;
import kotlin.jvm.functions.Function1;

/**
 * Predicate that is true for a Document whose id equals the documentId captured when this matcher
 * was built.
 */
public final class DocumentIdMatcher extends Lambda implements Function1 {

    public final int documentId;

    @Override
    public Object invoke(Object obj) {
        Document document = (Document) obj;
        Intrinsics.checkNotNullParameter(document, "it");
        return Intrinsics.areEqual(document.getId(), documentId);
    }

    public DocumentIdMatcher(int documentId) {
        super(1);
        this.documentId = documentId;
    }
}
