/*
 * Checks the stage symbols DDProduct builds from its stages: one symbol per stage, ordered by
 * stage number, each with its own colour span.
 */
package com.sl.android.dukandiet.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.sl.android.dukandiet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DDProductTest {

    @Test
    public void stagesSpannableHasOneColouredSymbolPerStageInStageOrder() {
        Context context = RuntimeEnvironment.getApplication();
        DDProduct product = new DDProduct();
        // Stages are given out of order, 3 then 1, so the expected output shows that they are
        // sorted.
        product.setStages(Arrays.asList(3, 1));

        SpannableStringBuilder ssb = product.getStagesSpannableString(context);

        assertEquals(context.getString(R.string.stages_attack_symbol)
                + context.getString(R.string.stages_consolidation_symbol), ssb.toString());
        ForegroundColorSpan[] spans = ssb.getSpans(0, ssb.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0xffff5722, spans[0].getForegroundColor());
        assertEquals(0xff259b24, spans[1].getForegroundColor());
        // The second span begins at index 1, right after the first symbol, so each span covers
        // only its own symbol.
        assertEquals(1, ssb.getSpanStart(spans[1]));
    }
}
