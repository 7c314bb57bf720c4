package com.quametia.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.FileChannel;

public class FileUtil
{

  // defined as static final member data so that it is accessible to other objects
  public static final int FC_ERRORIFEXISTS = 0; // if the file exists or cannot be copied - exception
                                                // is thrown _ first param in FileCopyException
  public static final int FC_OVERWRITE = 1; // copy the file - overrite existing version : no
                                            // exception

  public static final int FC_ERR_COPY = 10001;
  public static final int FC_ERR_EXISTS = 10002;
  public static final int FC_ERR_PERMISSION = 10003;

  public static final int FM_ERR_DELETE = 20001;

  /**
   * copies a file to the given destination, creating the destination directory if needed. The copy is
   * refused if the source file is locked by another process.
   * 
   * @param source
   * @param destination
   * @param copyMode FC_ERRORIFEXISTS or FC_OVERWRITE
   */
  public static void copyFile(String source, String destination, int copyMode)
      throws FileCopyException, FileNotFoundException, IOException
  {
    FileChannel in = null;
    FileChannel out = null;
    File sourceFile = new File(source);
    File destFile = new File(destination);

    try
    {
      String destDirectoryName = destFile.getParent();

      // getParent is null for a bare name such as "out.txt". Such a destination is refused rather
      // than resolved against the working directory.
      if (destDirectoryName == null)
      {
        // create exception and throw
        throw new FileCopyException(FC_ERR_COPY,
            "The parent directory of the destination file is null.");
      }

      File destDirectory = new File(destDirectoryName);

      if (!destDirectory.exists())
      {
        destDirectory.mkdirs();
      }
      else
      {
        // check access to it
        if (!destDirectory.canWrite())
        {
          throw new FileCopyException(FC_ERR_PERMISSION,
              "The destination directory: '" + destDirectory + "' cannot be written to.");
        }
      }

      // These checks run after the destination directory may have been created, so a missing
      // source can leave new empty directories behind.
      if (!sourceFile.exists() || !sourceFile.canRead())
      {
        throw new FileCopyException(FC_ERR_PERMISSION, "Source file '" + sourceFile
            + "' either does not exist or cannot be read from.");
      }

      // check to see if the file is locked
      try
      {
        // try getting a shared lock, which a channel open for reading can take
        in = new FileInputStream(sourceFile).getChannel();

        // if no lock is returned the file is locked elsewhere
        if (in.tryLock(0L, Long.MAX_VALUE, true) == null)
        {
          // tryLock returns null when another program holds an exclusive lock on the file.
          throw new FileCopyException(FC_ERR_PERMISSION, "Source file '" + sourceFile
              + "' is locked by another process.");
        }
      }
      catch (FileNotFoundException fnf)
      {
        // The lock probe opens the source for reading, so a read-only source can be copied. A
        // source that cannot be opened for reading is reported here as a permission error.
        throw new FileCopyException(FC_ERR_PERMISSION, "Could not verify lock on " + fnf.getMessage());
      }

      // will have to release the lock now
      in.close();
      in = null;

      // The probe channel was closed above, releasing its lock, before the source is reopened for
      // reading.
      switch (copyMode)
      {
      case FC_ERRORIFEXISTS:
        if (destFile.exists())
        {
          throw new FileCopyException(FC_ERR_EXISTS, "The file '" + destFile + "' already exists.");
        }
        else
        {
          try
          {
            in = new FileInputStream(sourceFile).getChannel();
            out = new FileOutputStream(destFile).getChannel();

            // one transfer may move only part of a large file, so it is repeated until all is copied
            for (long position = 0; position < in.size(); )
              position += in.transferTo(position, in.size() - position, out);
          }
          catch (FileNotFoundException fnf)
          {
            throw fnf;
          }
        }

        break;

      case FC_OVERWRITE:
        // opening the destination truncates it, so a file copied onto itself would be emptied
        if (sourceFile.getCanonicalFile().equals(destFile.getCanonicalFile()))
        {
          throw new FileCopyException(FC_ERR_COPY, "The file '" + destFile + "' is the source file itself.");
        }
        try
        {
          in = new FileInputStream(sourceFile).getChannel();
          // Opening without append truncates an existing destination before the transfer.
          out = new FileOutputStream(destFile).getChannel();

          for (long position = 0; position < in.size(); )
            position += in.transferTo(position, in.size() - position, out);
        }
        catch (FileNotFoundException fnf)
        {
          throw fnf;
        }

        break;
      }
    }
    finally
    {
      if (in != null)
      {
        in.close();
      }

      if (out != null)
      {
        out.close();
      }
    }
  }

  /**
   * moves a file to the given destination by copying it and deleting the original
   * 
   * @param source
   * @param destination
   * @param copyMode
   * @return the destination file
   * @throws FileMoveException if the source file cannot be deleted
   */
  public static File moveFile(String source, String destination, int copyMode) throws FileNotFoundException, FileCopyException,
      FileMoveException, IOException
  {
    // If the copy throws, the source is never deleted.
    copyFile(source, destination, copyMode);
    File sourceFile = new File(source);
    File destFile = new File(destination);

    // The copy has already finished here, so a failed delete leaves the file in both places.
    if (!sourceFile.delete())
    {
      throw new FileMoveException(FM_ERR_DELETE, "Source file '" + sourceFile + "' cannot be deleted.");
    }

    return destFile;

  }

  public static File moveFileToDir(String sourceFile, String destinationDir, int copyMode)
      throws FileNotFoundException, FileCopyException, FileMoveException, IOException
  {
    File source = new File(sourceFile);
    // The moved file keeps the source's file name.
    File dest = new File(destinationDir, source.getName());

    return moveFile(sourceFile, dest.getAbsolutePath(), copyMode);
  }

  public static boolean isFile(String fileName)
  {
    try
    {
      File testFile = new File(fileName);

      // Returns false for directories and missing paths. A null name throws inside the try and
      // also gives false.
      if (!testFile.isFile())
      {
        return false;
      }
    }
    catch (Exception e)
    {
      // filename is invalid - not a file
      return false;
    }

    return true;
  }

  public static boolean isDirectory(String directoryName)
  {
    try
    {
      File testDirectory = new File(directoryName);

      if (!testDirectory.isDirectory())
      {
        return false;
      }
    }
    catch (Exception e)
    {
      // directoryName is invalid
      return false;
    }

    return true;
  }

  public static boolean isURL(String urlName)
  {
    try
    {
      // Only the syntax and a known protocol are checked; no connection is opened.
      new URL(urlName);
    }
    catch (Exception e)
    {
      return false;
    }

    return true;
  }
}
