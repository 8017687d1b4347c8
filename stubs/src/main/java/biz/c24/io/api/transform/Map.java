/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.transform), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.transform;

/**
 * The base of every transform; it only declares the context a transform runs in.
 */
public abstract class Map
{
  /** The context handed through a run; the transforms pass null. */
  public interface TransformContext
  {
  }
}
