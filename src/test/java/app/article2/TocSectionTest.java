package app.article2;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TocSectionTest {

    @Test
    public void sectionKeepsTheGivenEndPage() {
        Page first = new Page(3);
        Page last = new Page(5);

        assertSame(last, new TocSection(first, last, false, 0).endPage);
        assertSame(first, new TocSection(first, null, false, 6).endPage);
    }
}
