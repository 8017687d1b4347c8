/*
 * Checks the transforms on field 70 and field 72 narratives, which read slash-keyword text spread
 * over CRLF lines. Tests either run main on files or call transform on a field parsed by the
 * input's Source.
 */
package biz.c24.io.transforms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import biz.c24.io.swift2017.DetailsOfPayment;
import biz.c24.io.swift2017.Narrative635x;

import org.junit.Test;

/**
 * The jobs on field 70 (Details of Payment) and field 72 (Narrative).
 */
public class Field70And72JobsTest extends JobTestSupport
{
  /**
   * The ROC value ABC-REF-0001 ends where the /RFB keyword starts on the next line.
   */
  private static final String FIELD_70 = "/INV/123/ROC/ABC-REF-0001\r\n/RFB/XYZ";

  @Test
  public void mt70RocTakesTheReferenceUpToTheNextKeyword() throws Exception
  {
    run(MT70ROC_To_MX35TextTransform::main, in("field70.txt", FIELD_70), path("out.txt"));
    assertEquals("ABC-REF-0001", read("out.txt"));
  }

  @Test
  public void mt70RocKeepsAtMost35Characters() throws Exception
  {
    MT70ROC_To_MX35TextTransform transform = new MT70ROC_To_MX35TextTransform();
    // The ROC text runs over the line break with the break dropped: 26 letters plus the 9 digits
    // 012345678 make 35 characters, so the final 9 is cut.
    assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ012345678",
        transform.transform((DetailsOfPayment) field(transform, 0, "/ROC/ABCDEFGHIJKLMNOPQRSTUVWXYZ\r\n0123456789")));
  }

  @Test
  public void mt70RocWithoutRocGivesNothing() throws Exception
  {
    MT70ROC_To_MX35TextTransform transform = new MT70ROC_To_MX35TextTransform();
    assertNull(transform.transform((DetailsOfPayment) field(transform, 0, "/INV/123\r\n/RFB/XYZ")));
  }

  @Test
  public void mt70RocRefusesAMissingInputFile() throws Exception
  {
    String printed = run(MT70ROC_To_MX35TextTransform::main, path("missing.txt"), path("out.txt"));
    // For a missing input, the printed message names the transform, and no output file is written.
    assertTrue(printed, printed.contains("ValidationException") && printed.contains("MT70ROC_To_MX35Text"));
    assertNull(read("out.txt"));
  }

  @Test
  public void remittanceInformationJoinsTheLines() throws Exception
  {
    run(MT_To_MXRemittanceInformationTransform::main, in("field70.txt", FIELD_70), path("out.txt"));
    // The CRLF between lines is dropped without putting a space in its place.
    assertEquals("/INV/123/ROC/ABC-REF-0001/RFB/XYZ", read("out.txt"));
  }

  @Test
  public void mt72InsAgentSendsAKnownBicToOutput1() throws Exception
  {
    run(MT72INS_To_MXAgentTransform::main, in("field72.txt", "/ACC/PLEASE ADVISE\r\n/INS/DEUTDEFF"), path("bic.txt"), path("name.txt"));
    // A BIC after /INS/ goes to output1, and name.txt is never written.
    assertEquals("DEUTDEFF", read("bic.txt"));
    assertNull(read("name.txt"));
  }

  @Test
  public void mt72InsAgentSendsANameWithItsContinuationToOutput2() throws Exception
  {
    MT72INS_To_MXAgentTransform transform = new MT72INS_To_MXAgentTransform();
    MT72INS_To_MXAgentTransform.OutputWrapper out = transform.transform((Narrative635x) field(transform, 0, "/INS/BANK OF SOMEWHERE\r\n//LONDON BRANCH"));
    assertNull(out.output1);
    // A // line continues the /INS/ text after a single space, and a name rather than a BIC goes
    // to output2.
    assertEquals("BANK OF SOMEWHERE LONDON BRANCH", out.output2);
  }
}
