/*
 * Maps a SWIFT DetailsOfPayment record to one String by taking the lines at positions 0 to 3 of
 * its Line35x content and combining them in order. Typed callers use transform(DetailsOfPayment),
 * which wraps the value in the Object[][] form of the generic transform. That method clears error
 * flags, checks the required input, runs the protected overload on an output array from init, then
 * checks the outputs. The main method is a file-based driver: it parses numbered input files, runs
 * them through the same path in one batch, and writes one numbered output file per result.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.Map;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2017.DetailsOfPayment;
import biz.c24.io.swift2017.DetailsOfPaymentDataType;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

@SuppressWarnings("unused")
public class MT_To_MXRemittanceInformationTransform extends Transform
	{
	/**
	 * Input 0 is marked required in every constructor, so a call without a DetailsOfPayment value
	 * is stopped by checkRequiredInputs before the mapping runs.
	 */
	public MT_To_MXRemittanceInformationTransform()
		{
		super(new DataType[] { DetailsOfPaymentDataType.getInstance() }, new DataType[] { GenericStringDataType.getInstance() });
		setInputRequired(0, true);
		}

	public MT_To_MXRemittanceInformationTransform(Element[] inputDecls, Element[] outputDecls)
		{
		super(new DataType[] { DetailsOfPaymentDataType.getInstance() }, new DataType[] { GenericStringDataType.getInstance() }, inputDecls, outputDecls);
		setInputRequired(0, true);
		}

	/**
	 * Subclasses may supply other input and output types, but input 0 is still marked required.
	 */
	protected MT_To_MXRemittanceInformationTransform(DataType[] inputTypes, DataType[] outputTypes)
		{
		super(inputTypes, outputTypes);
		setInputRequired(0, true);
		}

	protected MT_To_MXRemittanceInformationTransform(DataType[] inputTypes, DataType[] outputTypes, Element[] inputDecls, Element[] outputDecls)
		{
		super(inputTypes, outputTypes, inputDecls, outputDecls);
		setInputRequired(0, true);
		}

	public String getName()
		{
		return "MT_To_MXRemittanceInformation.tfd";
		}

	// Command-line runner: reads numbered input files, transforms them and writes numbered output files
	public static void main(String[] args)
		{
		// Exactly two arguments are expected, the input filename and the output filename; any
		// other count only prints the usage line.
		if (args.length == 2)
			{
			Appender app = new ConsoleAppender(new SimpleLayout());
			Set loggers = new HashSet();
			try
				{
				Transform engine = new MT_To_MXRemittanceInformationTransform();

				loggers.add(engine.getLog());

				Element input1;
				// When the transform declares possible input elements, the first declared class
				// name is loaded and its static getInstance result becomes input 0. Otherwise the
				// default input element is kept. The chosen element is also what readObject parses
				// into below.
				engine.setInput(0, input1 = (engine.getPossibleInputElementDecls(0).length > 0) ? (Element)Class.forName(engine.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : engine.getInput(0));
				loggers.add(input1.getLog());

				Element output1;
				engine.setOutput(0, output1 = (engine.getPossibleOutputElementDecls(0).length > 0) ? (Element)Class.forName(engine.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : engine.getOutput(0));
				loggers.add(output1.getLog());

				// Every collected logger gets the console appender but is switched off, and the
				// finally block detaches the appender again.
				for (Iterator iter = loggers.iterator(); iter.hasNext(); )
					{
					Logger logger = (Logger)iter.next();
					logger.addAppender(app);
					logger.setLevel(Level.OFF);
					}

				System.out.println("Running...");

				// Input setup
				List inList1 = new LinkedList();
				int num1 = 0;
				Object[][] input = new Object[1][];
				Source source = engine.getInput(0).getModel().source();
				// Files are read until the first unreadable name. Index 0 uses the name as given;
				// later indexes put the number before the last dot, or at the end if there is no
				// dot. So "pay.txt" yields pay.txt, pay1.txt, pay2.txt, and a gap ends the batch.
				for(; true; num1++)
					{
					String filename1 = args[0];
					File file = new File((num1 == 0) ? filename1 : (filename1.indexOf('.') == -1) ? (filename1 + num1) : (filename1.substring(0, filename1.lastIndexOf(".")) + num1 + filename1.substring(filename1.lastIndexOf("."))));
					if(file.canRead())
						{
						System.out.println("Reading '" + file.getAbsolutePath() + "' ...");
	
						// The shared source is pointed at each file in turn, and its stream is
						// closed in finally even when parsing throws.
						source.setInputStream(new FileInputStream(file));
						try
							{
							inList1.add(source.readObject(input1));
							}
						finally
							{
							source.getInputStream().close();
							}
						}
					else
						{
						break;
						}
					}
				input[0] = inList1.toArray(new Object[inList1.size()]);
				inList1.clear();
				// All parsed records sit in input slot 0 and are transformed in a single call.
				Object[][] output = engine.transform(input);

				// Output handling
				for(int i = 0; i < output[0].length; i++)
					{
					String filename2 = args[1];
					File file = new File((i == 0) ? filename2 : (filename2.indexOf('.') == -1) ? (filename2 + i) : (filename2.substring(0, filename2.lastIndexOf(".")) + i + filename2.substring(filename2.lastIndexOf("."))));
					System.out.println("Writing '" + file.getAbsolutePath() + "' ...");
					Utils.writeFile(file, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(output[0][i]));
					}

				System.out.println("Finished");
				}
			catch (Exception e)
				{
				// Any failure, including a class missing from the reflective lookup, is printed
				// and ends the run.
				e.printStackTrace();
				}
			finally
				{
				for (Iterator iter = loggers.iterator(); iter.hasNext(); )
					((Logger)iter.next()).removeAppender(app);
				}
			}
		else
			{
			System.out.println("Usage: java MT_To_MXRemittanceInformationTransform <input 'Details of Payment' filename> <output 'String' filename>");
			}
		}

	public Object[][] transform(Object[][] values) throws ValidationException
		{
		return transform((Map.TransformContext)null, values);
		}

	public Object[][] transform(Map.TransformContext context, Object[][] values) throws ValidationException
		{
		// Clear any previous function error flags
		clearFunctionErrors();
		
		// Check for required inputs
		checkRequiredInputs(values);
	
		// Transform
		values = transform(context, values, init(values));
	
		// Check for required outputs
		checkRequiredOutputs(values);
	
		return values;
	
		}

	protected Object[][] transform(Map.TransformContext context, Object[][] inArr, Object[][] outArr) throws ValidationException
		{
		// Takes the Line35x content of the input. The four INSTANCE calls pick positions 0, 1, 2
		// and 3, and the nested CONCAT calls join them as (0 with 1) with (2 with 3), which keeps
		// the original line order.
		Object lines = resolveElement(inArr[0], "Line35x", false);
		outArr[0] = arrayValue(outArr[0], this.CONCAT.f(context, "O00000", CONCAT.f(context, "O0000000", this.INSTANCE.f(context, "O000000000", lines, 0), this.INSTANCE.f(context, "O000000001", lines, 1)), CONCAT.f(context, "O0000001", this.INSTANCE.f(context, "O000000100", lines, 2), this.INSTANCE.f(context, "O000000101", lines, 3))), false);
		return outArr;
		}

	public String transform(DetailsOfPayment val0) throws ValidationException
		{
		return transform((Map.TransformContext)null, val0);
		}

	public String transform(Map.TransformContext context, DetailsOfPayment val0) throws ValidationException
		{
		Object[][] values = transform(context, new Object[][] {{  val0 }});
		// Returns the first value of output slot 0, or null when the transform produced none.
		return ((String)(values.length > 0 && values[0].length > 0 ? values[0][0] : null));
		}
	}
