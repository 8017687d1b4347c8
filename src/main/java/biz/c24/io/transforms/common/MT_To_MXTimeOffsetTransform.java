/*
 * Builds an ISO 8601 time from a date, a string and a second date. The first date's time is
 * formatted with 00 in the seconds place, followed by the string and then the hour and minute of
 * the second date, and the joined text is parsed as an ISO8601 time. Typed callers use
 * transform(Date, String, Date), which puts each argument in its own input slot. That call runs
 * the shared sequence of clear, check inputs, init, map and check outputs. The main method reads
 * three numbered file series as the inputs, transforms them in one batch and writes each result to
 * a numbered output file.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericDateDataType;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.ISO8601Time;
import biz.c24.io.api.data.ISO8601TimeDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Map;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.util.Date;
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
public class MT_To_MXTimeOffsetTransform extends Transform
	{
	/**
	 * No constructor marks any input as required, so checkRequiredInputs has no slot it must
	 * enforce here.
	 */
	public MT_To_MXTimeOffsetTransform()
		{
		super(new DataType[] { GenericDateDataType.getInstance(), GenericStringDataType.getInstance(), GenericDateDataType.getInstance() }, new DataType[] { ISO8601TimeDataType.getInstance() });
		
		}

	public MT_To_MXTimeOffsetTransform(Element[] inputDecls, Element[] outputDecls)
		{
		super(new DataType[] { GenericDateDataType.getInstance(), GenericStringDataType.getInstance(), GenericDateDataType.getInstance() }, new DataType[] { ISO8601TimeDataType.getInstance() }, inputDecls, outputDecls);
		
		}

	protected MT_To_MXTimeOffsetTransform(DataType[] inputTypes, DataType[] outputTypes)
		{
		super(inputTypes, outputTypes);
		
		}

	protected MT_To_MXTimeOffsetTransform(DataType[] inputTypes, DataType[] outputTypes, Element[] inputDecls, Element[] outputDecls)
		{
		super(inputTypes, outputTypes, inputDecls, outputDecls);
		
		}

	public String getName()
		{
		return "MT_To_MXTimeOffset.tfd";
		}

	// Command-line runner: reads numbered input files, transforms them and writes numbered output files
	public static void main(String[] args)
		{
		// Four arguments are needed: three input filename series, in the order date, string, date,
		// and then the output filename.
		if (args.length == 4)
			{
			Appender app = new ConsoleAppender(new SimpleLayout());
			Set loggers = new HashSet();
			try
				{
				Transform engine = new MT_To_MXTimeOffsetTransform();

				loggers.add(engine.getLog());

				Element input1;
				// Each input slot takes the first declared element class, built through its static
				// getInstance, when the transform declares one. Otherwise it keeps its default
				// element.
				engine.setInput(0, input1 = (engine.getPossibleInputElementDecls(0).length > 0) ? (Element)Class.forName(engine.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : engine.getInput(0));
				loggers.add(input1.getLog());

				Element input2;
				engine.setInput(1, input2 = (engine.getPossibleInputElementDecls(1).length > 0) ? (Element)Class.forName(engine.getPossibleInputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : engine.getInput(1));
				loggers.add(input2.getLog());

				Element input3;
				engine.setInput(2, input3 = (engine.getPossibleInputElementDecls(2).length > 0) ? (Element)Class.forName(engine.getPossibleInputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) : engine.getInput(2));
				loggers.add(input3.getLog());

				Element output1;
				engine.setOutput(0, output1 = (engine.getPossibleOutputElementDecls(0).length > 0) ? (Element)Class.forName(engine.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : engine.getOutput(0));
				loggers.add(output1.getLog());

				for (Iterator iter = loggers.iterator(); iter.hasNext(); )
					{
					Logger logger = (Logger)iter.next();
					logger.addAppender(app);
					logger.setLevel(Level.OFF);
					}

				System.out.println("Running...");

				// Input setup
				List inList1 = new LinkedList();
				List inList2 = new LinkedList();
				List inList3 = new LinkedList();
				int num1 = 0;
				Object[][] input = new Object[3][];
				// Each series is read until the first unreadable name. Index 0 uses the name as
				// given; later indexes put the number before the last dot, or at the end without
				// one. So "t.txt" gives t.txt, t1.txt, t2.txt.
				for(; true; num1++)
					{
					String filename1 = args[0];
					File file = new File((num1 == 0) ? filename1 : (filename1.indexOf('.') == -1) ? (filename1 + num1) : (filename1.substring(0, filename1.lastIndexOf(".")) + num1 + filename1.substring(filename1.lastIndexOf("."))));
					if(file.canRead())
						{
						System.out.println("Reading '" + file.getAbsolutePath() + "' ...");
	
						// The whole file text is parsed with the slot's data type: generic date
						// for the first and third series, generic string for the second.
						String fileContent = Utils.readFile(file);
						inList1.add(((SimpleDataType)GenericDateDataType.getInstance()).parseObject(fileContent));
						}
					else
						{
						break;
						}
					}
				// The three series are collected independently, so the slots hold different
				// numbers of values when the file counts differ.
				input[0] = inList1.toArray(new Object[inList1.size()]);
				inList1.clear();
				int num2 = 0;
				for(; true; num2++)
					{
					String filename2 = args[1];
					File file = new File((num2 == 0) ? filename2 : (filename2.indexOf('.') == -1) ? (filename2 + num2) : (filename2.substring(0, filename2.lastIndexOf(".")) + num2 + filename2.substring(filename2.lastIndexOf("."))));
					if(file.canRead())
						{
						System.out.println("Reading '" + file.getAbsolutePath() + "' ...");
	
						String fileContent = Utils.readFile(file);
						inList2.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(fileContent));
						}
					else
						{
						break;
						}
					}
				input[1] = inList2.toArray(new Object[inList2.size()]);
				inList2.clear();
				int num3 = 0;
				for(; true; num3++)
					{
					String filename3 = args[2];
					File file = new File((num3 == 0) ? filename3 : (filename3.indexOf('.') == -1) ? (filename3 + num3) : (filename3.substring(0, filename3.lastIndexOf(".")) + num3 + filename3.substring(filename3.lastIndexOf("."))));
					if(file.canRead())
						{
						System.out.println("Reading '" + file.getAbsolutePath() + "' ...");
	
						String fileContent = Utils.readFile(file);
						inList3.add(((SimpleDataType)GenericDateDataType.getInstance()).parseObject(fileContent));
						}
					else
						{
						break;
						}
					}
				input[2] = inList3.toArray(new Object[inList3.size()]);
				inList3.clear();
				Object[][] output = engine.transform(input);

				// Output handling
				for(int i = 0; i < output[0].length; i++)
					{
					String filename4 = args[3];
					File file = new File((i == 0) ? filename4 : (filename4.indexOf('.') == -1) ? (filename4 + i) : (filename4.substring(0, filename4.lastIndexOf(".")) + i + filename4.substring(filename4.lastIndexOf("."))));
					System.out.println("Writing '" + file.getAbsolutePath() + "' ...");
					Utils.writeFile(file, ((SimpleDataType)ISO8601TimeDataType.getInstance()).formatObject(output[0][i]));
					}

				System.out.println("Finished");
				}
			catch (Exception e)
				{
				// Parse, reflection and transform failures are printed and end the run.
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
			System.out.println("Usage: java MT_To_MXTimeOffsetTransform <input 'Generic date' filename> <input 'String' filename> <input 'Generic date' filename> <output 'ISO8601 time' filename>");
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
		// DATETOSTRING renders inArr[0] with "HH:mm:00" and inArr[2] with "HH:mm". The string in
		// inArr[1] is joined between them, and FROMSTRING parses the result as an ISO8601 time.
		// For example, 14:30 on the first date, "+" and 01:00 on the second date give
		// "14:30:00+01:00". Because the pattern puts 00 in the seconds place, the first date's
		// real seconds never reach the output.
		outArr[0] = arrayValue(outArr[0], this.FROMSTRING.f(context, "O00000", CONCAT.f(context, "O0000000", DATETOSTRING.f(context, "O000000000", inArr[0], "HH:mm:00"), CONCAT.f(context, "O000000001", inArr[1], DATETOSTRING.f(context, "O00000000101", inArr[2], "HH:mm"))), ISO8601TimeDataType.getInstance()), false);
		return outArr;
		}

	/**
	 * Passes a null transform context.
	 */
	public ISO8601Time transform(Date dt1, String s1, Date dt2) throws ValidationException
		{
		return transform((Map.TransformContext)null, dt1, s1, dt2);
		}

	public ISO8601Time transform(Map.TransformContext context, Date dt1, String s1, Date dt2) throws ValidationException
		{
		Object[][] values = transform(context, new Object[][] {{ dt1 }, { s1 }, { dt2 }});
		// Returns the first value of output slot 0, or null when none was produced.
		return ((ISO8601Time)(values.length > 0 && values[0].length > 0 ? values[0][0] : null));
		}
	}
