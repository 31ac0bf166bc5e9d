/*
 * Feeds XmlDataParser_lwp2 XML files through file: URIs and checks what it leaves in the static
 * Load_apps.appsList2. Each app element must give one App whatever the tag case, nothing after the
 * closing apps tag may be read, and a bad URL or broken XML must throw nothing.
 */
package com.midevex.touchcolors;

import static org.junit.Assert.assertEquals;

import com.midevex.touchcolors.navigation.Load_apps;
import com.midevex.touchcolors.navigation.XmlDataParser_lwp2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class XmlDataParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void clearList() {
        // Static, so it is reset before each test to keep an earlier test's list out.
        Load_apps.appsList2 = null;
    }

    private void parse(String xml) throws Exception {
        File file = folder.newFile();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(xml);
        }
        // A file: URI lets the parser open its URL stream without any network.
        new XmlDataParser_lwp2().parseXmlData(file.toURI().toString());
    }

    @Test
    public void eachAppElementBecomesOneAppWhateverTheTagCase() throws Exception {
        // Upper-, mixed- and lower-case tags must all fill the same fields.
        parse("<APPS><App><IMAGE>http://h/one.png</IMAGE><Name>One</Name><URL>http://h/one</URL></App>"
                + "<app><image>http://h/two.png</image><name>Two</name><url>http://h/two</url></app></APPS>");
        assertEquals(2, Load_apps.appsList2.size());
        App first = Load_apps.appsList2.get(0);
        assertEquals("http://h/one.png", first.getImgUrl());
        assertEquals("One", first.getAppName());
        assertEquals("http://h/one", first.getAppUrl());
        assertEquals("Two", Load_apps.appsList2.get(1).getAppName());
    }

    @Test
    public void parsingStopsAtTheClosingAppsTag() throws Exception {
        // The second app element comes after </apps>, so only Kept may be listed.
        parse("<feed><apps><app><image>i</image><name>Kept</name><url>u</url></app></apps>"
                + "<app><image>i</image><name>Ignored</name><url>u</url></app></feed>");
        assertEquals(1, Load_apps.appsList2.size());
        assertEquals("Kept", Load_apps.appsList2.get(0).getAppName());
    }

    @Test
    public void badUrlOrBrokenXmlLeavesNoExceptionForTheCaller() throws Exception {
        // An unknown scheme fails before any XML is read; the test passes as long as nothing is
        // thrown.
        new XmlDataParser_lwp2().parseXmlData("no-such-scheme:apps.xml");
        // Unclosed elements; here too the call must return normally.
        parse("<apps><app><name>Broken</apps>");
    }
}
