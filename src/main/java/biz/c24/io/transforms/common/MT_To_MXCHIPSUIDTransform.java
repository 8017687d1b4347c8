/*
 * Wraps a one-string-in, one-string-out mapping as a Transform. The core mapping passes its input
 * through the inherited SUBSTRING function with arguments 1 and -1 and stores the result in output
 * row 0. The batch entry point checks inputs, lets init build the output arrays, runs the mapping
 * and checks outputs. The single-String overloads wrap a value into that batch shape and unwrap
 * the first result, while main drives the same batch from numbered files.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.transform.Map;
import biz.c24.io.api.transform.Transform;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class MT_To_MXCHIPSUIDTransform extends Transform {

    /**
     * Declares one string input slot and one string output slot; no input is marked required here.
     */
    public MT_To_MXCHIPSUIDTransform() {
        super(new DataType[]
                {
                        GenericStringDataType.getInstance()
                },new DataType[]
                {
                        GenericStringDataType.getInstance()
                });
    }

    /**
     * Same slot types as the no-argument constructor, plus element declarations handed to the
     * superclass for those slots.
     */
    public MT_To_MXCHIPSUIDTransform(final Element[] in_declarations, final Element[] out_declarations) {
        super(new DataType[]
                {
                        GenericStringDataType.getInstance()
                },new DataType[]
                {
                        GenericStringDataType.getInstance()
                }, in_declarations, out_declarations);
    }

    protected MT_To_MXCHIPSUIDTransform(DataType[] inputs, DataType[] outputs) {
        super(inputs, outputs);
    }

    protected MT_To_MXCHIPSUIDTransform(DataType[] inputs, DataType[] outputs, Element[] in, Element[] out) {
        super(inputs, outputs, in, out);
    }

    public String getName() {
        return "MT_To_MXCHIPSUID.tfd";
    }

    /**
     * Command-line runner where args[0] is the base input name and args[1] the base output name;
     * any exception is printed, and the finally block always detaches the console appender from
     * each collected logger.
     */
    public static void main(String[] args) {
        if (args.length != 2) {
            System.out.println("Usage: java MT_To_MXCHIPSUIDTransform <input 'String' filename> <output 'String' filename>");
            return;
        }
        ConsoleAppender cca = new ConsoleAppender(new SimpleLayout());
        Set loggers = new HashSet();
        try {
            MT_To_MXCHIPSUIDTransform transform = new MT_To_MXCHIPSUIDTransform();
            loggers.add(transform.getLog());
            Element inputElement = null;
            // Uses the first declared input element class if there is one, created by reflection
            // through its static getInstance, else the default input element.
            transform.setInput(0,
                    inputElement = (transform.getPossibleInputElementDecls(0).length > 0 ?
                            (Element) Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) :
                            transform.getInput(0)));
            loggers.add(inputElement.getLog());
            Element outputElement = null;
            transform.setOutput(0,
                    outputElement = (transform.getPossibleOutputElementDecls(0).length > 0 ?
                            (Element) Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) :
                            transform.getOutput(0)));
            loggers.add(outputElement.getLog());
            // Each collected logger gets the console appender and is then set to OFF, so nothing
            // is logged during the run.
            Iterator it = loggers.iterator();
            while (it.hasNext()) {
                Logger l = (Logger) it.next();
                l.addAppender(cca);
                l.setLevel(Level.OFF);
            }
            System.out.println("Running...");
            List listOfBeansInput_0 = new LinkedList();
            Object[][] inputBeans = new Object[1][];
            // Tries args[0], then numbered variants, until the first unreadable name: for in.txt
            // it tries in.txt, in1.txt, in2.txt, and for data it tries data, data1. A gap ends the
            // batch, and if the first file is unreadable the input row is empty.
            for (int i = 0; ; i++) {
                String filename = args[0];
                File inputFile = new File((i == 0 ?
                        filename :
                        (filename.indexOf('.') == -1 ?
                                filename + i :
                                filename.substring(0, filename.lastIndexOf(".")) + i + filename.substring(filename.lastIndexOf(".")))));
                if (!inputFile.canRead()) {
                    inputBeans[0] = listOfBeansInput_0.toArray(new Object[listOfBeansInput_0.size()]);
                    listOfBeansInput_0.clear();
                    break;
                }
                System.out.println("Reading '" + inputFile.getAbsolutePath() + "' ...");
                listOfBeansInput_0.add(((SimpleDataType)GenericStringDataType.getInstance()).parseObject(
                        Utils.readFile(inputFile)));
            }
            Object[][] output = transform.transform(inputBeans);
            // Writes each value of output row 0 under the same numbering rule: out.txt, out1.txt
            // and so on.
            for (int i = 0; i < output[0].length; i++) {
                String filename = args[1];
                File outputFile = new File((i == 0 ?
                        filename :
                        (filename.indexOf('.') == -1 ?
                                filename + i :
                                filename.substring(0, filename.lastIndexOf(".")) + i + filename.substring(filename.lastIndexOf(".")))));
                System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
                Utils.writeFile(outputFile,
                        ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(output[0][i]));
            }
            System.out.println("Finished");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Iterator it = loggers.iterator();
            while (it.hasNext()) {
                ((Logger) it.next()).removeAppender(cca);
            }
        }
    }

    @Override
    public Object[][] transform(Object[][] input) throws ValidationException {
        return transform((Map.TransformContext) null, input);
    }

    /**
     * Clears earlier function errors, checks required inputs, builds the output arrays with init,
     * maps, then checks required outputs.
     */
    public Object[][] transform(Map.TransformContext context, Object[][] input) throws ValidationException {
        clearFunctionErrors();
        checkRequiredInputs(input);
        Object[][] output = transform(context, input, init(input));
        checkRequiredOutputs(output);
        return output;
    }

    protected Object[][] transform(Map.TransformContext context, Object[][] input, Object[][] output) throws ValidationException {
        output[0] = arrayValue(output[0], SUBSTRING.f(context, "1", input[0], new Integer(1), new Integer(-1)), false);
        return output;
    }

    public String transform(String partyIdentifier) throws ValidationException {
        return transform((Map.TransformContext) null, partyIdentifier);
    }

    /**
     * Wraps the value as a one-by-one batch and returns the first value of output row 0, or null
     * when that row is empty.
     */
    public String transform(Map.TransformContext context, String partyIdentifier) throws ValidationException {
        Object[][] output = transform(context, new Object[][]{{partyIdentifier}});
        return (String) (output.length > 0 && output[0].length > 0 ? output[0][0] : null);
    }

}
