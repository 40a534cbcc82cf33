package app.ads;

import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFailedDownloadIsNotReportedAsDone() throws Exception {
        File missing = new File(folder.getRoot(), "missing.png");
        File out = new File(folder.getRoot(), "advertisement_bag");

        assertFalse(new FileDownloader().download(out, missing.toURI().toString(), false));
    }
}
