/*
 * Checks the field 50F transforms, which take a party identifier and/or the numbered
 * name-and-address lines and spread their parts over several outputs. Tests through main use args
 * to name out1.txt onward and written to join their contents with '|', where "null" marks an
 * output file main never wrote. Typed tests build each input with field, so the typed call gets
 * the same parsed SWIFT object that main would read.
 */
package biz.c24.io.transforms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import biz.c24.io.swift2017.NameAndAddress50F;
import biz.c24.io.swift2017.PartyIdentifierFormat2;

import org.junit.Test;

/**
 * The jobs on field 50F: its party identifier (line 1) and its numbered name and address lines.
 */
public class Field50FJobsTest extends JobTestSupport
{
  /**
   * Lines are numbered n/ and separated by CRLF: 1/ is the name, and 3/ holds country then town,
   * as the pstlAddr test shows.
   */
  private static final String NAME_AND_ADDRESS = "1/JOHN SMITH\r\n3/GB/LONDON";
  /**
   * Holds both a 6/ line (country, issuer, identifier) and a 7/ line (country, identifier), which
   * the prvtId2 tests choose between by code.
   */
  private static final String IDENTIFIERS = "1/JOHN SMITH\r\n6/GB/ISSUER/123\r\n7/GB/98765";

  @Test
  public void fatfIdentificationSplitsTheIssuerFromTheIdentifier() throws Exception
  {
    run(MT_To_MXFATFIdentificationTransform::main, args(3, in("party.txt", "CUST/GB/ISSUER/123456"), in("address.txt", NAME_AND_ADDRESS)));
    // The last segment 123456 becomes the identifier in output2 and GB/ISSUER the issuer in
    // output3, while output1 is never written.
    assertEquals("null|123456|GB/ISSUER", written(3));
  }

  @Test
  public void fatfIdentificationAddsTheContinuationLine() throws Exception
  {
    MT_To_MXFATFIdentificationTransform transform = new MT_To_MXFATFIdentificationTransform();
    MT_To_MXFATFIdentificationTransform.OutputWrapper out = transform.transform((PartyIdentifierFormat2) field(transform, 0, "CUST/GB/ISSUER/123456"),
        (NameAndAddress50F) field(transform, 1, NAME_AND_ADDRESS + "\r\n8/7890"));
    assertEquals("1234567890", out.output2);
  }

  @Test
  public void fatfIdentificationWithoutAnIssuerKeepsTheCountryOnly() throws Exception
  {
    MT_To_MXFATFIdentificationTransform transform = new MT_To_MXFATFIdentificationTransform();
    MT_To_MXFATFIdentificationTransform.OutputWrapper out = transform.transform((PartyIdentifierFormat2) field(transform, 0, "NIDN/GB/98765"),
        (NameAndAddress50F) field(transform, 1, NAME_AND_ADDRESS));
    // With only code, country and identifier, the identifier is 98765 and output3 holds just the
    // country GB.
    assertEquals("98765", out.output2);
    assertEquals("GB", out.output3);
  }

  @Test
  public void fatfIdentificationRefusesAMissingSecondInputFile() throws Exception
  {
    // path names a file that is never created, so input 2 is missing: main reports it and writes
    // none of the three outputs.
    String printed = run(MT_To_MXFATFIdentificationTransform::main, args(3, in("party.txt", "CUST/GB/ISSUER/123456"), path("missing.txt")));
    assertTrue(printed, printed.contains("ValidationException") && printed.contains("required input 2"));
    assertEquals("null|null|null", written(3));
  }

  @Test
  public void prvtId1GivesTheBirthDateAndPlace() throws Exception
  {
    run(MT_To_MXFATFNameAndAddressPrvtId1Transform::main, args(3, in("code.txt", "CUST"), in("address.txt", "1/JOHN SMITH\r\n4/19700101\r\n5/GB/LONDON")));
    // 4/19700101 becomes the ISO date 1970-01-01, and 5/GB/LONDON gives town before country, the
    // reverse of the text order.
    assertEquals("1970-01-01|LONDON|GB", written(3));
  }

  @Test
  public void prvtId1OfABusinessEntityGivesNothing() throws Exception
  {
    MT_To_MXFATFNameAndAddressPrvtId1Transform transform = new MT_To_MXFATFNameAndAddressPrvtId1Transform();
    // Under code IBEI the same birth lines give no output, where CUST gives them in the test
    // above.
    MT_To_MXFATFNameAndAddressPrvtId1Transform.OutputWrapper out = transform.transform("IBEI", (NameAndAddress50F) field(transform, 1, "1/JOHN SMITH\r\n4/19700101\r\n5/GB/LONDON"));
    assertNull(out.output1);
    assertNull(out.output2);
    assertNull(out.output3);
  }

  @Test
  public void prvtId2GivesTheCustomerAndNationalIdentifiers() throws Exception
  {
    run(MT_To_MXFATFNameAndAddressPrvtId2Transform::main, args(4, in("code.txt", "ARNU"), in("address.txt", IDENTIFIERS)));
    // ARNU keeps both lines: 7/ fills outputs 1-2, and 6/ fills outputs 3-4 as identifier then
    // country/issuer.
    assertEquals("98765|GB|123|GB/ISSUER", written(4));
  }

  @Test
  public void prvtId2LeavesOutTheIdentifierThatTheCodeAlreadyGives() throws Exception
  {
    MT_To_MXFATFNameAndAddressPrvtId2Transform transform = new MT_To_MXFATFNameAndAddressPrvtId2Transform();
    MT_To_MXFATFNameAndAddressPrvtId2Transform.OutputWrapper nidn = transform.transform("NIDN", (NameAndAddress50F) field(transform, 1, IDENTIFIERS));
    // NIDN drops the 7/ line's outputs and CUST drops the 6/ line's; String.join prints the null
    // elements as "null".
    assertEquals("null|null|123|GB/ISSUER", String.join("|", nidn.output1, nidn.output2, nidn.output3, nidn.output4));
    MT_To_MXFATFNameAndAddressPrvtId2Transform.OutputWrapper cust = transform.transform("CUST", (NameAndAddress50F) field(transform, 1, IDENTIFIERS));
    assertEquals("98765|GB|null|null", String.join("|", cust.output1, cust.output2, cust.output3, cust.output4));
  }

  @Test
  public void pstlAddrJoinsTheNameLinesAndSplitsCountryAndTown() throws Exception
  {
    run(MT_To_MXFATFNameAndAddressPstlAddrTransform::main, args(5, in("address.txt", "1/JOHN\r\n1/SMITH\r\n2/1 HIGH STREET\r\n3/GB/LONDON")));
    // The two 1/ lines are joined by a space into one name, output3 is not written, and
    // 3/GB/LONDON splits into GB and LONDON.
    assertEquals("JOHN SMITH|1 HIGH STREET|null|GB|LONDON", written(5));
  }

  @Test
  public void pstlAddrWithoutCountryAndTownGivesTheNameOnly() throws Exception
  {
    MT_To_MXFATFNameAndAddressPstlAddrTransform transform = new MT_To_MXFATFNameAndAddressPstlAddrTransform();
    MT_To_MXFATFNameAndAddressPstlAddrTransform.OutputWrapper out = transform.transform((NameAndAddress50F) field(transform, 0, "1/JOHN\r\n1/SMITH\r\n2/1 HIGH STREET"));
    // Without a 3/ line even the 2/ street is left out, so only the joined name comes through.
    assertEquals("JOHN SMITH|null|null|null|null", String.join("|", out.output1, out.output2, out.output3, out.output4, out.output5));
  }
}
