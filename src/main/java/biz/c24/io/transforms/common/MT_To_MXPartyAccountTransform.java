/*
 * Feeds one account string and a mod-97 check of it to two rules: output 0 comes from IF.f over
 * the check, and output 1 from IF.f over NOT.f of the check. The public transform entry points
 * wrap the rules with error clearing and with required-input and required-output checks. isIBAN
 * runs _isIBAN on each value list and turns any failure into JavaFunctionCodeException. main
 * drives one batch run from numbered files, and OutputWrapper exposes the first value of each
 * output.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.data.Element;
import biz.c24.io.api.transform.Map;
import biz.c24.io.api.transform.Transform;

public class MT_To_MXPartyAccountTransform extends biz.c24.io.api.transform.Transform
{
	public MT_To_MXPartyAccountTransform()
	{
		super(new biz.c24.io.api.data.DataType[]{biz.c24.io.api.data.GenericStringDataType.getInstance()},
				new biz.c24.io.api.data.DataType[]{biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance()});
	}

	protected MT_To_MXPartyAccountTransform(biz.c24.io.api.data.DataType[] in, biz.c24.io.api.data.DataType[] out)
	{
		super(in, out);
	}

	protected MT_To_MXPartyAccountTransform(biz.c24.io.api.data.DataType[] in, biz.c24.io.api.data.DataType[] out, Element[] inEls, Element[] outEls)
	{
		super(in, out, inEls, outEls);
	}

	public MT_To_MXPartyAccountTransform(Element[] inEls, Element[] outEls)
	{
		super(new biz.c24.io.api.data.DataType[]{biz.c24.io.api.data.GenericStringDataType.getInstance()},
				new biz.c24.io.api.data.DataType[]{biz.c24.io.api.data.GenericStringDataType.getInstance(), biz.c24.io.api.data.GenericStringDataType.getInstance()}, inEls, outEls);
	}

	public String getName()
	{
		return "MT_To_MXPartyAccount.tfd";
	}

	public static void main(String args[])
	{
		// Needs exactly three filenames, one input and two outputs; any other count prints usage
		// and returns.
		if(args.length != 3)
			{
				System.out.println("Usage: java MT_To_MXPartyAccountTransform <input 'String' filename> <output 'String' filename> <output 'String' filename>");
				return;
			}
		org.apache.log4j.ConsoleAppender appender = new org.apache.log4j.ConsoleAppender(new org.apache.log4j.SimpleLayout());
		java.util.Set loggers = new java.util.HashSet();
		try
			{
				Transform transform = new MT_To_MXPartyAccountTransform();
				loggers.add(transform.getLog());
				Element e0 = null;
				// Uses the first declared element class for the slot, fetched reflectively through
				// its static getInstance, or keeps the current element when none is declared.
				transform.setInput(0, e0 = ((transform.getPossibleInputElementDecls(0).length > 0) ? ((biz.c24.io.api.data.Element)Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null)) : transform.getInput(0)));
				loggers.add(e0.getLog());
				Element e1 = null;
				transform.setOutput(0, e1 = ((transform.getPossibleOutputElementDecls(0).length > 0) ? ((biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null)) : transform.getOutput(0)));
				loggers.add(e1.getLog());
				Element e2 = null;
				transform.setOutput(1, e2 = ((transform.getPossibleOutputElementDecls(1).length > 0) ? ((biz.c24.io.api.data.Element)Class.forName(transform.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null)) : transform.getOutput(1)));
				loggers.add(e2.getLog());
				java.util.Iterator it = loggers.iterator();
				while(it.hasNext())
					{
						org.apache.log4j.Logger logger = (org.apache.log4j.Logger) it.next();
						logger.addAppender(appender);
						logger.setLevel(org.apache.log4j.Level.OFF);
					}
				System.out.println("Running...");
				int i = 0;
				java.util.List inputBeanList = new java.util.LinkedList();
				Object[][] inputBeanArray = new Object[1][];
				while(true)
					{
						String inputFileName = args[0];
						// Index 0 uses args[0] as given; later indices insert i before the last
						// dot, or append it when there is none: in.txt, in1.txt, in2.txt. Reading
						// stops at the first unreadable name.
						java.io.File inputFile = new java.io.File((i == 0) ? inputFileName : ((inputFileName.indexOf('.') == -1) ? inputFileName+i : inputFileName.substring(0, inputFileName.lastIndexOf("."))+i+inputFileName.substring(inputFileName.lastIndexOf("."))));
						if(!inputFile.canRead())
							{
								break;
							}
						System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
						inputBeanList.add(((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).parseObject(biz.c24.io.api.Utils.readFile(inputFile)));
						i++;
					}
				// Every parsed file becomes one value of input 0, so the transform runs once over
				// the whole batch.
				inputBeanArray[0] = inputBeanList.toArray(new Object[inputBeanList.size()]);
				inputBeanList.clear();
				Object[][] outputBeanArray = transform.transform(inputBeanArray);
				for(int j=0; j<outputBeanArray[0].length; j++)
					{
						String outputFileName = args[1];
						java.io.File outputFile = new java.io.File((j == 0) ? outputFileName : ((outputFileName.indexOf('.') == -1) ? outputFileName+j : outputFileName.substring(0, outputFileName.lastIndexOf("."))+j+outputFileName.substring(outputFileName.lastIndexOf("."))));
						System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
						biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[0][j]));
					}
				for(int j=0; j<outputBeanArray[1].length; j++)
					{
						String outputFileName = args[2];
						java.io.File outputFile = new java.io.File((j == 0) ? outputFileName : ((outputFileName.indexOf('.') == -1) ? outputFileName+j : outputFileName.substring(0, outputFileName.lastIndexOf("."))+j+outputFileName.substring(outputFileName.lastIndexOf("."))));
						System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
						biz.c24.io.api.Utils.writeFile(outputFile, ((biz.c24.io.api.data.SimpleDataType)biz.c24.io.api.data.GenericStringDataType.getInstance()).formatObject(outputBeanArray[1][j]));
					}
				System.out.println("Finished");
			}
		catch(Exception ex)
			{
				ex.printStackTrace();
			}
		finally
			{
				java.util.Iterator it = loggers.iterator();
				while(it.hasNext())
					{
						((org.apache.log4j.Logger) it.next()).removeAppender(appender);
					}
			}
	}

	public Object[][] transform(Object[][] p0) throws biz.c24.io.api.data.ValidationException
	{
		return transform(null, p0);
	}

	/**
	 * Errors are cleared first, inputs are checked before init(p0) builds the result arrays, and
	 * outputs are checked only after the rules fill them.
	 */
	public Object[][] transform(Map.TransformContext tc, final Object[][] p0) throws biz.c24.io.api.data.ValidationException
	{
		clearFunctionErrors();
		checkRequiredInputs(p0);
		Object[][] r = transform(tc, p0, init(p0));
		checkRequiredOutputs(r);
		return r;
	}

	protected Object[][] transform(Map.TransformContext tc, final Object[][] p0, Object[][] r) throws biz.c24.io.api.data.ValidationException
	{
		// rules
		java.lang.Object account = p0[0];
		// account is the whole value array of input 0, not one string; isIBAN gets it wrapped in a
		// one-element array, and IF.f receives the check, the account and null.
		r[0] = arrayValue(r[0], IF.f(tc, "14", isIBAN(new Object[]{account}), account, null, biz.c24.io.api.data.GenericStringDataType.getInstance()),false);
		// Same account and check as above, but the condition passes through NOT.f before IF.f.
		r[1] = arrayValue(r[1], IF.f(tc, "12", NOT.f(tc, "13", isIBAN(new Object[]{account})), account, null, biz.c24.io.api.data.GenericStringDataType.getInstance()),false);
		return r;
	}

	public MT_To_MXPartyAccountTransform.OutputWrapper transform(String p0) throws biz.c24.io.api.data.ValidationException
	{
		return transform(null, p0);
	}

	public MT_To_MXPartyAccountTransform.OutputWrapper transform(Map.TransformContext tc, String p0) throws biz.c24.io.api.data.ValidationException
	{
		Object[][] output = transform(tc, new Object[][]{{p0}});
		return new MT_To_MXPartyAccountTransform.OutputWrapper(output);
	}

	/**
	 * Non-static inner class, so it needs an enclosing transform; each field holds the first value
	 * of its output, or null when that output is empty.
	 */
	public class OutputWrapper
	{
		public String output1;
		public String output2;
		public OutputWrapper(Object[][] ret)
		{
			output1 = (String)((ret[0].length>0)?ret[0][0]:null);
			output2 = (String)((ret[1].length>0)?ret[1][0]:null);
		}
	}

	
	/**
	 * Trace for 1B: there is no rotation, 1 gives result 1, and B maps to 11 and appends two
	 * digits, 1*100+11 = 111. Since 111 mod 97 = 14, it returns false; only a final remainder of 1
	 * passes.
	 */
	private boolean _isIBAN( final String sAccountNumber )
	{
		String sValidator = "";
			
		// Only strings longer than five characters have their first four moved to the end; an
		// empty string leaves result 0 and fails.
		if( sAccountNumber.length() > 5)
			sValidator = sAccountNumber.substring(4) + sAccountNumber.substring(0,4);
		else
			sValidator = sAccountNumber;
			
		long result = 0;
		for( int i=0; i<sValidator.length(); i++ )
		{
			// Digits map to 0..9 and letters of either case to 10..35; a space, dash or other
			// character without such a value gives a negative number and fails at once.
			int ch = Character.getNumericValue(sValidator.charAt(i));
			if ( ch < 0 || ch > 35 )
				return false;
					
			result = (ch > 9) ? result * 100 + ch : result*10 + ch;
			// Capping result at 999999999 keeps the next step below 10^11, inside a long, and
			// reducing mod 97 keeps the same final remainder.
			if( result > 999999999 )
				result = result % 97;
		}
		return ( 1 == result % 97 );
	}
	
	public java.lang.Object isIBAN( java.lang.Object[] args )
	{
		java.util.List in = combinations( args );
		java.util.List out = new java.util.LinkedList();
		
		java.util.Iterator i = in.iterator();
		while( i.hasNext() )
			{
				java.util.List inner = (java.util.List)i.next();
				
				try
					{
						out.add( _isIBAN( (java.lang.String)value(inner.get(0)) )
							? java.lang.Boolean.TRUE
							: java.lang.Boolean.FALSE );
					}
				catch( Throwable t )
					{
						// A null or non-String result of value(...) also lands here; the error is
						// logged only if WARN is enabled, but it is always rethrown, which aborts
						// the whole call.
						if( getLog().isEnabledFor(org.apache.log4j.Level.WARN) )
							{
								getLog().warn(new biz.c24.io.api.LogEntry(
									"JAVAMETHOD 'com.iona.standard.swift.IBANCalculator.isIBAN(account)'"
									+ "- exception: "
									+ t.getMessage()));
							}
						throw new biz.c24.io.api.transform.JavaFunctionCodeException(
										"Java code of JAVAMETHOD 'com.iona.standard.swift.IBANCalculator.isIBAN(account)'"
										+ " throws the exception", t);
					}
			}
		
		// Callers get a bare Boolean for one result, null for none and the list itself for
		// several.
		if(out.size()==1)
			return out.get(0);
		else if(out.size()==0)
			return null;
		
		return out;
	}
}
