/*
 * Checks the transforms on party lines (a /account or a //clearing code), on field 53B, and on
 * name-and-address fields, which fan one field out over two to twelve outputs. The last address
 * line is split as country/town/postcode. The financial-institution transform fills outputs 1-6 or
 * 7-12 depending on whether the party line is a clearing code. Outputs main leaves unwritten show
 * up as "null" in written.
 */
package biz.c24.io.transforms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import biz.c24.io.swift2017.Field5xB;
import biz.c24.io.swift2017.NameAndAddress;
import biz.c24.io.swift2017.PartyLine1;

import org.junit.Test;

/**
 * The jobs on party lines, field 53B and name and address fields.
 */
public class PartyLineJobsTest extends JobTestSupport
{
  /**
   * Name, street, then country/town/postcode. There is no second street line, so output3 stays
   * unwritten wherever this address is used.
   */
  private static final String ADDRESS = "BANK OF EXAMPLE\r\n1 MAIN STREET\r\nGB/LONDON/EC1A 1BB";

  @Test
  public void clearingIdentifierMapsTheClearingCodeOfThePartyLine() throws Exception
  {
    // //FW plus digits becomes USABA plus the same digits in output2, and the other three outputs
    // are not written.
    run(MT_To_MXClearingIdentifierTransform::main, args(4, in("party.txt", "//FW021000018")));
    assertEquals("null|USABA021000018|null|null", written(4));
  }

  @Test
  public void clearingIdentifierOfASwissCodeOrADebitLine() throws Exception
  {
    MT_To_MXClearingIdentifierTransform transform = new MT_To_MXClearingIdentifierTransform();
    // The //SW prefix becomes CHSIC with the same six digits.
    assertEquals("CHSIC123456", transform.transform((PartyLine1) field(transform, 0, "//SW123456")).output2);
    // A /D/ debit line carries an account and no clearing code, so all four outputs are null.
    MT_To_MXClearingIdentifierTransform.OutputWrapper debit = transform.transform((PartyLine1) field(transform, 0, "/D/12345678"));
    assertNull(debit.output1);
    assertNull(debit.output2);
    assertNull(debit.output3);
    assertNull(debit.output4);
  }

  @Test
  public void financialInstitutionAccountTakesTheAccountOfADebitLine() throws Exception
  {
    run(MT_To_MXFinancialInstitutionAccountTransform::main, args(2, in("party.txt", "/D/12345678")));
    // The /D/ mark is stripped and the account goes to output2, while output1 stays unwritten.
    assertNull(read("out1.txt"));
    assertEquals("12345678", read("out2.txt"));
  }

  @Test
  public void financialInstitutionAccountOfAnIbanOrAChipsLine() throws Exception
  {
    MT_To_MXFinancialInstitutionAccountTransform transform = new MT_To_MXFinancialInstitutionAccountTransform();
    // A / followed by an IBAN goes to output1.
    assertEquals("DE89370400440532013000", transform.transform((PartyLine1) field(transform, 0, "/DE89370400440532013000")).output1);
    // A //CH line goes to output2 and keeps its CH prefix.
    assertEquals("CH123456", transform.transform((PartyLine1) field(transform, 0, "//CH123456")).output2);
  }

  @Test
  public void financialInstitutionAccount53BTakesTheAccountBeforeTheLocation() throws Exception
  {
    // In 53B the account comes on the first line, before the location line, and /C/ is stripped
    // the same way /D/ is.
    run(MT_To_MXFinancialInstitutionAccount53BTransform::main, args(2, in("field53b.txt", "/C/12345678\r\nNEW YORK")));
    assertNull(read("out1.txt"));
    assertEquals("12345678", read("out2.txt"));
  }

  @Test
  public void financialInstitutionAccount53BOfAnIban() throws Exception
  {
    MT_To_MXFinancialInstitutionAccount53BTransform transform = new MT_To_MXFinancialInstitutionAccount53BTransform();
    assertEquals("DE89370400440532013000", transform.transform((Field5xB) field(transform, 0, "/DE89370400440532013000")).output1);
  }

  @Test
  public void financialInstitutionAccount53BRefusesAMissingInputFile() throws Exception
  {
    String printed = run(MT_To_MXFinancialInstitutionAccount53BTransform::main, args(2, path("missing.txt")));
    // main refuses the missing file with a ValidationException naming a required input.
    assertTrue(printed, printed.contains("ValidationException") && printed.contains("required input"));
    assertNull(read("out2.txt"));
  }

  @Test
  public void postalAddressSplitsTheLastLineIntoCountryTownAndPostcode() throws Exception
  {
    run(MT_To_MXPostalAddressTransform::main, args(6, in("address.txt", "JOHN SMITH\r\n1 HIGH STREET\r\nFLAT 2\r\nGB/LONDON/SW1A 1AA")));
    assertEquals("JOHN SMITH|1 HIGH STREET|FLAT 2|GB|LONDON|SW1A 1AA", written(6));
  }

  @Test
  public void postalAddressDropsALongPostcodeAndNeedsACountryForTheStreet() throws Exception
  {
    MT_To_MXPostalAddressTransform transform = new MT_To_MXPostalAddressTransform();
    // A 17-character postcode is dropped while the town stays, so the limit lies between the 8
    // characters of SW1A 1AA and 17.
    MT_To_MXPostalAddressTransform.OutputWrapper longPostcode = transform.transform((NameAndAddress) field(transform, 0, "JOHN SMITH\r\n1 HIGH STREET\r\nFLAT 2\r\nGB/LONDON/ABCDEFGHIJKLMNOPQ"));
    assertEquals("LONDON", longPostcode.output5);
    assertNull(longPostcode.output6);
    // Without a country/town line, the second line is not taken as a street and only the name
    // comes through.
    MT_To_MXPostalAddressTransform.OutputWrapper noCountry = transform.transform((NameAndAddress) field(transform, 0, "JOHN SMITH\r\nLONDON"));
    // String.join prints the null arguments as "null", so this expects the name followed by five
    // nulls.
    assertEquals(String.join("|", "JOHN SMITH", null, null, null, null, null),
        String.join("|", noCountry.output1, noCountry.output2, noCountry.output3, noCountry.output4, noCountry.output5, noCountry.output6));
  }

  @Test
  public void partyNameAndAddressGivesThePostalAddress() throws Exception
  {
    run(MT_To_MXPartyNameAndAddressTransform::main, args(6, in("address.txt", "JOHN SMITH\r\n1 HIGH STREET\r\nFLAT 2\r\nGB/LONDON/SW1A 1AA")));
    assertEquals("JOHN SMITH|1 HIGH STREET|FLAT 2|GB|LONDON|SW1A 1AA", written(6));
  }

  @Test
  public void financialInstitutionNameAndAddressOfAPartyThatIsNoClearingSystem() throws Exception
  {
    // A /account party line is no clearing system, so the address fills outputs 1-6 and outputs
    // 7-12 stay unwritten.
    run(MT_To_MXFinancialInstitutionNameAndAddressTransform::main, args(12, in("party.txt", "/12345678"), in("address.txt", ADDRESS)));
    assertEquals("BANK OF EXAMPLE|1 MAIN STREET|null|GB|LONDON|EC1A 1BB|null|null|null|null|null|null", written(12));
  }

  @Test
  public void financialInstitutionNameAndAddressOfAClearingSystem() throws Exception
  {
    MT_To_MXFinancialInstitutionNameAndAddressTransform transform = new MT_To_MXFinancialInstitutionNameAndAddressTransform();
    // With a //FW clearing party, the same address moves to outputs 7-12 and outputs 1-6 stay
    // null.
    MT_To_MXFinancialInstitutionNameAndAddressTransform.OutputWrapper out = transform.transform((PartyLine1) field(transform, 0, "//FW021000018"), (NameAndAddress) field(transform, 1, ADDRESS));
    assertEquals("null|null|null|null|null|null|BANK OF EXAMPLE|1 MAIN STREET|null|GB|LONDON|EC1A 1BB",
        String.join("|", out.output1, out.output2, out.output3, out.output4, out.output5, out.output6,
            out.output7, out.output8, out.output9, out.output10, out.output11, out.output12));
  }

  @Test
  public void financialInstitutionNameAndAddressWithoutAPartyLine() throws Exception
  {
    // A missing party-line file is not refused: it is treated like a non-clearing party, and
    // outputs 1-6 are filled.
    run(MT_To_MXFinancialInstitutionNameAndAddressTransform::main, args(12, path("missing.txt"), in("address.txt", ADDRESS)));
    assertEquals("BANK OF EXAMPLE|1 MAIN STREET|null|GB|LONDON|EC1A 1BB|null|null|null|null|null|null", written(12));
  }

  @Test
  public void financialInstitutionNameAndAddressWithoutACountryGivesEachLineInOutput7() throws Exception
  {
    run(MT_To_MXFinancialInstitutionNameAndAddressTransform::main, args(12, in("party.txt", "/12345678"), in("address.txt", "BANK OF EXAMPLE\r\nLONDON")));
    // Without a country line the address is not split. Its first line goes to output7, and outputs
    // 8-12 stay unwritten.
    assertEquals("null|null|null|null|null|null|BANK OF EXAMPLE|null|null|null|null|null", written(12));
    // The second line goes to out71.txt, the output7 path with an instance number placed before
    // the extension.
    assertEquals("LONDON", read("out71.txt"));
  }
}
