/*
 * Checks the MT date, time and offset transforms through main, which reads the input files and
 * writes ISO 8601 text to the output file, and through the typed transform call. Each test writes
 * its inputs into a fresh temporary folder, so an output file exists only if main wrote it. The
 * failure case relies on that to prove nothing was written.
 */
package biz.c24.io.transforms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import biz.c24.io.api.data.ISO8601Date;

import java.text.SimpleDateFormat;

import org.junit.Test;

/**
 * The jobs reading MT dates and times (YYMMDD, YYYYMMDD, HHMM) and writing ISO 8601.
 */
public class DateJobsTest extends JobTestSupport
{
  @Test
  public void dateWritesTheIsoDate() throws Exception
  {
    run(MT_To_MXDateTransform::main, in("date.txt", "091023"), path("out.txt"));
    assertEquals("2009-10-23", read("out.txt"));
  }

  @Test
  public void dateKeepsTheTwentiethCentury() throws Exception
  {
    // The trailing newline is accepted, and the two-digit year 99 comes out as 1999, not 2099.
    run(MT_To_MXDateTransform::main, in("date.txt", "991231\n"), path("out.txt"));
    assertEquals("1999-12-31", read("out.txt"));
  }

  @Test
  public void dateTypedCallGivesAnIsoDate() throws Exception
  {
    ISO8601Date date = new MT_To_MXDateTransform().transform(new SimpleDateFormat("yyyyMMdd").parse("20091023"));
    assertEquals("2009-10-23", date.toString());
  }

  @Test
  public void dateThatIsNoDateIsReportedAndNothingIsWritten() throws Exception
  {
    // Five digits cannot be YYMMDD, so main prints the ValidationException with the bad text
    // instead of throwing, and run hands back that printed text.
    String printed = run(MT_To_MXDateTransform::main, in("date.txt", "09102"), path("out.txt"));
    assertTrue(printed, printed.contains("ValidationException") && printed.contains("09102"));
    assertNull(read("out.txt"));
  }

  @Test
  public void timeOffsetJoinsTimeSignAndOffset() throws Exception
  {
    run(MT_To_MXTimeOffsetTransform::main, in("time.txt", "0915"), in("sign.txt", "-"), in("offset.txt", "0500"), path("out.txt"));
    // The time 0915 gains seconds, and the sign and offset 0500 become -05:00 after it.
    assertEquals("09:15:00-05:00", read("out.txt"));
  }

  @Test
  public void dateTimeOffsetJoinsDateTimeSignAndOffset() throws Exception
  {
    run(MT_To_MXDateTimeOffsetTransform::main, in("date.txt", "091023"), in("time.txt", "0915"), in("sign.txt", "+"), in("offset.txt", "0100"), path("out.txt"));
    assertEquals("2009-10-23T09:15:00+01:00", read("out.txt"));
  }
}
