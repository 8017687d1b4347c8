package biz.c24.io.transforms.common;

import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.Transform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the transforms as their users do: main on files in a fresh folder, or the typed call on a
 * SWIFT field read by the input's Source, as main reads it.
 */
public abstract class JobTestSupport
{
  /**
   * Each test gets a fresh folder, so a null from read() means this test wrote no such file.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** Writes an input file and gives its path. */
  protected String in(String name, String content) throws Exception
  {
    File file = new File(folder.getRoot(), name);
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return file.getPath();
  }

  /** The path of a file that is not written (an output, or a missing input). */
  protected String path(String name)
  {
    return new File(folder.getRoot(), name).getPath();
  }

  /** The content of the file, null when it was not written. */
  protected String read(String name) throws Exception
  {
    File file = new File(folder.getRoot(), name);
    return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
  }

  /** The input paths followed by the paths out1.txt, out2.txt ... of the outputs. */
  protected String[] args(int outputs, String... inputs)
  {
    // copyOf pads with nulls, which the loop replaces. For example, args(2, "a") gives "a",
    // out1.txt, out2.txt.
    String[] args = Arrays.copyOf(inputs, inputs.length + outputs);
    for (int i = 0; i < outputs; i++)
      args[inputs.length + i] = path("out" + (i + 1) + ".txt");
    return args;
  }

  /** The contents of out1.txt, out2.txt ..., joined by '|', "null" for a file not written. */
  protected String written(int outputs) throws Exception
  {
    String[] written = new String[outputs];
    for (int i = 0; i < outputs; i++)
      written[i] = read("out" + (i + 1) + ".txt");
    // String.join writes an unwritten file as "null", the same as a file holding the text "null".
    return String.join("|", written);
  }

  /** Runs main and gives what it printed, out and err. */
  protected String run(Consumer<String[]> main, String... args)
  {
    PrintStream out = System.out;
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // out and err share one autoflushing stream, so their lines keep their order.
    PrintStream capture = new PrintStream(printed, true);
    System.setOut(capture);
    System.setErr(capture);
    try
    {
      main.accept(args);
    }
    finally
    {
      // Restored even when main throws, or later tests would print into this buffer.
      System.setOut(out);
      System.setErr(err);
    }
    // Decoded with the default charset, unlike the files, which are read as UTF-8.
    return new String(printed.toByteArray());
  }

  /** The field text read by the Source of the transform's input, as main reads a file. */
  protected Object field(Transform transform, int input, String text) throws Exception
  {
    // The input index counts from 0 here.
    Source source = transform.getInput(input).getModel().source();
    source.setInputStream(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    return source.readObject(transform.getInput(input));
  }
}
