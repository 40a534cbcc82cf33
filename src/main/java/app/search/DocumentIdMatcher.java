/*
 * Predicate that is true for a Document whose id equals the id given at construction.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.evsanor.pressreader.android.publications.model.Document;
import kotlin.jvm.functions.Function1;

public final class DocumentIdMatcher extends Lambda<Boolean> implements Function1<Document, Boolean> {

    public final int documentId;

    @Override
    public Boolean invoke(Document document) {
        Intrinsics.checkNotNullParameter(document, "it");
        // Compares with Intrinsics.areEqual, which uses equals, and the stored int is boxed to
        // Integer for that call.
        return Intrinsics.areEqual(document.getId(), documentId);
    }

    public DocumentIdMatcher(int documentId) {
        super(1);
        this.documentId = documentId;
    }
}
