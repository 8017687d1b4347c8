/*
 * Maps one party-line input to four string outputs by delegating to a child transform that every
 * constructor registers. The core mapping resolves the PartyIdentifier element from the input row.
 * It hands that element, together with Boolean.FALSE, to multiTransform under the string O00330
 * and copies the four values it returns into output rows 0 to 3. Every constructor marks input 0
 * as required, so checkRequiredInputs runs against it before any mapping happens. The typed
 * overloads wrap one PartyLine1 into the batch shape and return the first value of each row in an
 * OutputWrapper. main drives the same batch from numbered files.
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
import biz.c24.io.swift2017.PartyLine1;
import biz.c24.io.swift2017.PartyLine1DataType;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class MT_To_MXClearingIdentifierTransform extends Transform {

    /**
     * One PartyLine1 input slot and four string output slots, whose order matches the four results
     * copied in the core mapping.
     */
    public MT_To_MXClearingIdentifierTransform() {
        super(new DataType[]
                {
                        PartyLine1DataType.getInstance()
                },new DataType[]
                {
                        GenericStringDataType.getInstance(),
                        GenericStringDataType.getInstance(),
                        GenericStringDataType.getInstance(),
                        GenericStringDataType.getInstance()
                });
        // The input is marked required and the child transform registered after the superclass
        // call. The field initializer of MT_TO_MXCLEARINGIDENTIFIERSIMPLE has already run by then,
        // so register never receives null.
        setInputRequired(0,true);
        register(MT_TO_MXCLEARINGIDENTIFIERSIMPLE);
    }

    public MT_To_MXClearingIdentifierTransform(final Element[] in_declarations, final Element[] out_declarations) {
        super(new DataType[]
                {
                        PartyLine1DataType.getInstance()
                },new DataType[]
                {
                        GenericStringDataType.getInstance(),
                        GenericStringDataType.getInstance(),
                        GenericStringDataType.getInstance(),
                        GenericStringDataType.getInstance()
                }, in_declarations, out_declarations);
        setInputRequired(0,true);
        register(MT_TO_MXCLEARINGIDENTIFIERSIMPLE);
    }

    /**
     * Subclasses may pass their own slot types, but the required input and child registration
     * still apply, and the core mapping still expects four output rows.
     */
    protected MT_To_MXClearingIdentifierTransform(DataType[] inputs, DataType[] outputs) {
        super(inputs, outputs);
        setInputRequired(0,true);
        register(MT_TO_MXCLEARINGIDENTIFIERSIMPLE);
    }

    protected MT_To_MXClearingIdentifierTransform(DataType[] inputs, DataType[] outputs, Element[] in, Element[] out) {
        super(inputs, outputs, in, out);
        setInputRequired(0,true);
        register(MT_TO_MXCLEARINGIDENTIFIERSIMPLE);
    }

    /**
     * The child transform holding the per-identifier logic. Each instance of this class creates
     * its own child and passes it to multiTransform on every mapping call.
     */
    public final MT_To_MXClearingIdentifiersimpleTransform MT_TO_MXCLEARINGIDENTIFIERSIMPLE = new MT_To_MXClearingIdentifiersimpleTransform();

    public String getName() {
        return "MT_To_MXClearingIdentifier.tfd";
    }

    /**
     * Command-line runner expecting five arguments: the base input name, then one base output name
     * for each of the four output rows. Any other count prints the usage line and returns.
     */
    public static void main(String[] args) {
        if (args.length != 5) {
            System.out.println("Usage: java MT_To_MXClearingIdentifierTransform <input 'Party line1' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
            return;
        }
        ConsoleAppender cca = new ConsoleAppender(new SimpleLayout());
        Set loggers = new HashSet();
        try {
            MT_To_MXClearingIdentifierTransform transform = new MT_To_MXClearingIdentifierTransform();
            loggers.add(transform.getLog());
            Element inputElement = null;
            // Each slot prefers the first declared element class, created through its static
            // getInstance, and falls back to the default element. Each chosen element's logger is
            // collected so it can be silenced below.
            transform.setInput(0,
                    inputElement = (transform.getPossibleInputElementDecls(0).length > 0 ?
                            (Element) Class.forName(transform.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) :
                            transform.getInput(0)));
            loggers.add(inputElement.getLog());
            Element outputElement_0 = null;
            transform.setOutput(0,
                    outputElement_0 = (transform.getPossibleOutputElementDecls(0).length > 0 ?
                            (Element) Class.forName(transform.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) :
                            transform.getOutput(0)));
            loggers.add(outputElement_0.getLog());
            Element outputElement_1 = null;
            transform.setOutput(1,
                    outputElement_1 = (transform.getPossibleOutputElementDecls(1).length > 0 ?
                            (Element) Class.forName(transform.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) :
                            transform.getOutput(1)));
            loggers.add(outputElement_1.getLog());
            Element outputElement_2 = null;
            transform.setOutput(2,
                    outputElement_2 = (transform.getPossibleOutputElementDecls(2).length > 0 ?
                            (Element) Class.forName(transform.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) :
                            transform.getOutput(2)));
            loggers.add(outputElement_2.getLog());
            Element outputElement_3 = null;
            transform.setOutput(3,
                    outputElement_3 = (transform.getPossibleOutputElementDecls(3).length > 0 ?
                            (Element) Class.forName(transform.getPossibleOutputElementDecls(3)[0]).getMethod("getInstance", null).invoke(null, null) :
                            transform.getOutput(3)));
            loggers.add(outputElement_3.getLog());
            // Each logger gets the console appender and is then switched OFF; the finally block
            // removes the appender again.
            Iterator it = loggers.iterator();
            while (it.hasNext()) {
                Logger l = (Logger) it.next();
                l.addAppender(cca);
                l.setLevel(Level.OFF);
            }
            System.out.println("Running...");
            List listOfBeansInput_0 = new LinkedList();
            Object[][] inputBeans = new Object[1][];
            // Takes the reader from the input element's model. The same Source is reused for every
            // file, with only its input stream replaced.
            Source source = transform.getInput(0).getModel().source();
            // Reads args[0], then numbered variants, stopping at the first unreadable name: p.txt,
            // p1.txt, p2.txt. If p.txt itself is missing, the batch is an empty array, which may
            // then fail the required-input check.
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
                // Each file is parsed into an element object by the model's Source rather than as
                // raw text. The stream is closed in finally even when parsing throws.
                source.setInputStream(new FileInputStream(inputFile));
                try {
                    listOfBeansInput_0.add(source.readObject(inputElement));
                } finally {
                    source.getInputStream().close();
                }
            }
            Object[][] output = transform.transform(inputBeans);
            // Writes each value of output row 0 under args[1] with the same numbering rule. Rows
            // 1, 2 and 3 follow with args[2], args[3] and args[4], so every row gets its own
            // numbered file series.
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
            for (int i = 0; i < output[1].length; i++) {
                String filename = args[2];
                File outputFile = new File((i == 0 ?
                        filename :
                        (filename.indexOf('.') == -1 ?
                                filename + i :
                                filename.substring(0, filename.lastIndexOf(".")) + i + filename.substring(filename.lastIndexOf(".")))));
                System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
                Utils.writeFile(outputFile,
                        ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(output[1][i]));
            }
            for (int i = 0; i < output[2].length; i++) {
                String filename = args[3];
                File outputFile = new File((i == 0 ?
                        filename :
                        (filename.indexOf('.') == -1 ?
                                filename + i :
                                filename.substring(0, filename.lastIndexOf(".")) + i + filename.substring(filename.lastIndexOf(".")))));
                System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
                Utils.writeFile(outputFile,
                        ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(output[2][i]));
            }
            for (int i = 0; i < output[3].length; i++) {
                String filename = args[4];
                File outputFile = new File((i == 0 ?
                        filename :
                        (filename.indexOf('.') == -1 ?
                                filename + i :
                                filename.substring(0, filename.lastIndexOf(".")) + i + filename.substring(filename.lastIndexOf(".")))));
                System.out.println("Writing '" + outputFile.getAbsolutePath() + "' ...");
                Utils.writeFile(outputFile,
                        ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(output[3][i]));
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
     * maps, then checks required outputs; a missing required input stops the run before any
     * mapping.
     */
    public Object[][] transform(Map.TransformContext context, Object[][] input) throws ValidationException {
        clearFunctionErrors();
        checkRequiredInputs(input);
        Object[][] output = transform(context, input, init(input));
        checkRequiredOutputs(output);
        return output;
    }

    protected Object[][] transform(Map.TransformContext context, Object[][] input, Object[][] output) throws ValidationException {
        // Looks up the PartyIdentifier child element of the input row; the last argument passed is
        // false.
        Object PartyIdentifier_0 = resolveElement(input[0], "PartyIdentifier", false);
        // Runs the registered child transform through multiTransform with the identifier and
        // Boolean.FALSE as its inputs and no extra final argument. Its result array is read at
        // indexes 0 to 3, one per output slot.
        Object[] rval1 = multiTransform(context, "O00330", MT_TO_MXCLEARINGIDENTIFIERSIMPLE, new Object[]{PartyIdentifier_0, Boolean.FALSE}, null);
        // Each result is merged into the matching output row by arrayValue, so result index n
        // always lands in output row n.
        output[0] = arrayValue(output[0], rval1[0], false);
        output[1] = arrayValue(output[1], rval1[1], false);
        output[2] = arrayValue(output[2], rval1[2], false);
        output[3] = arrayValue(output[3], rval1[3], false);
        return output;
    }

    public OutputWrapper transform(PartyLine1 partyLine) throws ValidationException {
        return transform((Map.TransformContext) null, partyLine);
    }

    /**
     * Wraps one PartyLine1 as a one-by-one batch and builds an OutputWrapper from the full output
     * array.
     */
    public OutputWrapper transform(Map.TransformContext context, PartyLine1 partyLine) throws ValidationException {
        Object[][] output = transform(context, new Object[][]{{partyLine}});
        return new OutputWrapper(output);
    }

    /**
     * Inner, non-static class, so creating one requires an enclosing transform instance. Each
     * field holds the first value of its output row, or null when that row is empty.
     */
    public class OutputWrapper {

        public String output1;

        public String output2;

        public String output3;

        public String output4;

        /**
         * Expects at least four output rows; with fewer, indexing output[3] throws
         * ArrayIndexOutOfBoundsException. Each value is cast to String, so a non-string result
         * raises ClassCastException.
         */
        public OutputWrapper(final Object[][] output) {
            output1 = (String) (output[0].length > 0 ? output[0][0] : null);
            output2 = (String) (output[1].length > 0 ? output[1][0] : null);
            output3 = (String) (output[2].length > 0 ? output[2][0] : null);
            output4 = (String) (output[3].length > 0 ? output[3][0] : null);
        }
    }

}
