/*
 * Checks the transforms on plain text, decimal, boolean and integer inputs. Most are one-to-one
 * mappings, or choosers that put the value in one output or another depending on its form or a
 * flag. Through main, each further instance of an input is read from, and written to, a file named
 * with an instance number before the extension.
 */
package biz.c24.io.transforms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * The jobs on text and number inputs.
 */
public class TextAndNumberJobsTest extends JobTestSupport
{
  @Test
  public void rateWritesTheAbsoluteValueOfEachInstance() throws Exception
  {
    // Only rate.txt is passed, but main also reads rate1.txt beside it as a second instance and
    // writes that result to out1.txt.
    in("rate.txt", "-1.25");
    in("rate1.txt", "-3");
    run(MT_To_MXRateTransform::main, path("rate.txt"), path("out.txt"));
    assertEquals("1.25", read("out.txt"));
    assertEquals("3", read("out1.txt"));
    // The typed call returns the absolute value directly, without any files.
    assertEquals(new BigDecimal("1.25"), new MT_To_MXRateTransform().transform(new BigDecimal("-1.25")));
  }

  @Test
  public void wrongNumberOfArgumentsPrintsTheUsageLine() throws Exception
  {
    // With one argument instead of two, main prints the usage line naming each file's type, and
    // trim drops the line ending.
    assertEquals("Usage: java MT_To_MXRateTransform <input 'decimal' filename> <output 'decimal' filename>",
        run(MT_To_MXRateTransform::main, path("rate.txt")).trim());
  }

  @Test
  public void currencyAmountSwapsCurrencyAndAmount() throws Exception
  {
    // The inputs are currency then amount, and the outputs come back as amount first, then
    // currency.
    run(MT_To_MXCurrencyAmountTransform::main, in("ccy.txt", "EUR"), in("amount.txt", "1234.56"), path("out1.txt"), path("out2.txt"));
    assertEquals("1234.56", read("out1.txt"));
    assertEquals("EUR", read("out2.txt"));
  }

  @Test
  public void chipsUidDropsTheLeadingSlash() throws Exception
  {
    // Only the leading slash is removed.
    run(MT_To_MXCHIPSUIDTransform::main, in("uid.txt", "/CH123456"), path("out.txt"));
    assertEquals("CH123456", read("out.txt"));
  }

  @Test
  public void agentUnknownIsAlwaysUnknown() throws Exception
  {
    run(MT_To_MXAgentUnknownTransform::main, in("agent.txt", "DEUTDEFF"), path("out.txt"));
    // The input text is ignored, so any agent gives UNKNOWN.
    assertEquals("UNKNOWN", read("out.txt"));
  }

  @Test
  public void partyAccountSendsAnIbanToOutput1() throws Exception
  {
    // An IBAN-shaped account goes to output1, and other.txt is never written.
    run(MT_To_MXPartyAccountTransform::main, in("account.txt", "DE89370400440532013000"), path("iban.txt"), path("other.txt"));
    assertEquals("DE89370400440532013000", read("iban.txt"));
    assertNull(read("other.txt"));
  }

  @Test
  public void partyAccountSendsAnyOtherAccountToOutput2() throws Exception
  {
    // A plain run of digits is no IBAN, so it goes to output2.
    MT_To_MXPartyAccountTransform.OutputWrapper out = new MT_To_MXPartyAccountTransform().transform("12345678");
    assertNull(out.output1);
    assertEquals("12345678", out.output2);
  }

  @Test
  public void bicGoesToOutput1ForAFedwireCode() throws Exception
  {
    // A /FW party line sends the BIC to output1, and out2.txt is not written.
    run(MT_To_MXBICTransform::main, in("party.txt", "/FW021000018"), in("bic.txt", "CHASUS33"), path("out1.txt"), path("out2.txt"));
    assertEquals("CHASUS33", read("out1.txt"));
    assertNull(read("out2.txt"));
  }

  @Test
  public void bicGoesToOutput2ForARealTimeCodeOrAnAccount() throws Exception
  {
    // A /RT// real-time code or a /account party line sends the BIC to output2 instead.
    MT_To_MXBICTransform.OutputWrapper realTime = new MT_To_MXBICTransform().transform("/RT//SW12345", "CHASUS33");
    assertNull(realTime.output1);
    assertEquals("CHASUS33", realTime.output2);
    assertEquals("CHASUS33", new MT_To_MXBICTransform().transform("/12345678", "CHASUS33").output2);
  }

  @Test
  public void bicOrBeiSendsABankToOutput1() throws Exception
  {
    run(MT_To_MXBICorBEITransform::main, in("code.txt", "DEUTDEFF"), path("bic.txt"), path("bei.txt"));
    assertEquals("DEUTDEFF", read("bic.txt"));
    assertNull(read("bei.txt"));
  }

  @Test
  public void bicOrBeiSendsABusinessEntityOrAnUnknownCodeToOutput2() throws Exception
  {
    // This eight-character code goes to output2 and output1 stays null.
    MT_To_MXBICorBEITransform.OutputWrapper bei = new MT_To_MXBICorBEITransform().transform("SHELGB2L");
    assertNull(bei.output1);
    assertEquals("SHELGB2L", bei.output2);
    // A four-letter code also goes to output2.
    assertEquals("ABCD", new MT_To_MXBICorBEITransform().transform("ABCD").output2);
  }

  @Test
  public void clearingIdentifierSimpleMapsTheCodeToOutput1WhenTrue() throws Exception
  {
    // The flag file's text true is parsed as a boolean, and true sends the USABA code to output1.
    run(MT_To_MXClearingIdentifiersimpleTransform::main, in("code.txt", "/FW021000018"), in("flag.txt", "true"),
        path("out1.txt"), path("out2.txt"), path("out3.txt"), path("out4.txt"));
    assertEquals("USABA021000018", read("out1.txt"));
    assertNull(read("out2.txt"));
  }

  @Test
  public void clearingIdentifierSimpleChoosesItsOutputByFlagAndKnownCode() throws Exception
  {
    MT_To_MXClearingIdentifiersimpleTransform transform = new MT_To_MXClearingIdentifiersimpleTransform();
    // With false, the same known code moves to output2.
    MT_To_MXClearingIdentifiersimpleTransform.OutputWrapper known = transform.transform("/FW021000018", Boolean.FALSE);
    assertNull(known.output1);
    assertEquals("USABA021000018", known.output2);
    // An unknown XX code is not mapped: output2 stays null, and the code without its slash goes to
    // output4.
    MT_To_MXClearingIdentifiersimpleTransform.OutputWrapper unknown = transform.transform("/XX12345", Boolean.FALSE);
    assertNull(unknown.output2);
    assertEquals("XX12345", unknown.output4);
  }

  @Test
  public void clearingIdentifierSimpleParsesSwissCodesBySwRule() throws Exception
  {
    MT_To_MXClearingIdentifiersimpleTransform transform = new MT_To_MXClearingIdentifiersimpleTransform();
    // /RT//SW with five digits gives CHBCC.
    assertEquals("CHBCC12345", transform.transform("/RT//SW12345", Boolean.TRUE).output1);
    // /SW with six digits gives CHSIC.
    assertEquals("CHSIC123456", transform.transform("/SW123456", Boolean.TRUE).output1);
  }

  @Test
  public void mt72TextTakesTheTextAfterTheCode() throws Exception
  {
    String text = in("text.txt", "/ACC/PLEASE ADVISE\r\n/INS/DEUTDEFF");
    // Takes the text after /ACC/ up to its line end; 35 exceeds the 13 characters of PLEASE
    // ADVISE, so nothing is cut.
    run(MT72_To_MXTextTransform::main, text, in("code.txt", "/ACC/"), in("length.txt", "35"), path("out.txt"));
    assertEquals("PLEASE ADVISE", read("out.txt"));
  }

  @Test
  public void mt72TextWithANegativeLengthTakesTheRestOfItsLine() throws Exception
  {
    // A negative length such as -6 still takes the whole rest of the /INS/ line.
    assertEquals("DEUTDEFF", new MT72_To_MXTextTransform().transform("/ACC/PLEASE ADVISE\r\n/INS/DEUTDEFF", "/INS/", Integer.valueOf(-6)));
  }
}
