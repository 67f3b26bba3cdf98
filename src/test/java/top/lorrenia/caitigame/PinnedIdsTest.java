/*
 * Reads res/values/public.xml with a regular expression and checks each pinned resource. The pin's
 * id must resolve to the same name and type in the app's built resource table. Every hand-written
 * R class that declares a field of that name must hold the same id. Each non-attr pin must be
 * declared in at least one of those classes. Field lookups go through reflection, and a missing
 * class or field counts as not declared.
 */
package top.lorrenia.caitigame;

import android.content.res.Resources;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import top.lorrenia.test.AppTest;

/**
 * The hand-written R classes keep their numbers: each pin of res/values/public.xml names its
 * resource in the built table, and every hand-written constant of that name holds the same number.
 */
public class PinnedIdsTest extends AppTest {
    /**
     * These are the R classes that are searched by reflection.
     */
    private static final String[] HAND_WRITTEN = {
            "top.lorrenia.model_ui.R", "top.lorrenia.model_multui.R", "top.lorrenia.model_privacy.R"};

    @Test
    public void pinsMatchBuiltTableAndHandWrittenR() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The path is relative to the working directory, so the test must run from the module
        // folder.
        String xml = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()),
                StandardCharsets.UTF_8);
        // Only self-closing entries written in exactly this attribute order with lowercase hex ids
        // are matched, and any other form is skipped.
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x([0-9a-f]+)\"/>").matcher(xml);
        int checked = 0;
        while (m.find()) {
            String type = m.group(1), name = m.group(2);
            // Parsing as a long and then casting keeps all 32 bits. For example "7f010000" gives
            // 2130771968, and an id with the high bit set still parses.
            int id = (int) Long.parseLong(m.group(3), 16);
            assertEquals(type + "/" + name, name, res.getResourceEntryName(id));
            assertEquals(type + "/" + name, type, res.getResourceTypeName(id));
            int held = 0;
            for (String r : HAND_WRITTEN) {
                // The nested class is named like "top.lorrenia.model_ui.R$id" for the type "id".
                Field f = field(r + "$" + type, name);
                if (f != null) {
                    assertEquals(r + "." + type + "." + name, id, f.getInt(null));
                    held++;
                }
            }
            // Attrs may be pinned without being declared in any hand-written R.
            assertTrue(type + "/" + name + " is in no hand-written R", held > 0 || type.equals("attr"));
            checked++;
        }
        // This guards against the pattern silently matching nothing.
        assertTrue(checked > 200);
    }

    private static Field field(String className, String name) {
        try {
            return Class.forName(className).getField(name);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
