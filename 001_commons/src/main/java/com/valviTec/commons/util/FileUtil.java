package com.valviTec.commons.util;

import com.valviTec.commons.exception.XMLException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.w3c.dom.Document;

public final class FileUtil {
    
    private FileUtil() {
        // Not instantiable
    }

    /**
     * Returns an byte array representing the file's current contents.
     * 
     * @param fileName
     * @return byte array
     * @throws IOException
     */
    public static byte[] getFileContentsAsByteArray(String fileName) throws IOException {
        return getFileContentsAsByteArray(new File(fileName));
    }

    /**
     * Returns an byte array representing the file's current contents.
     * 
     * @param file
     * @return byte array
     * @throws IOException
     */
    public static byte[] getFileContentsAsByteArray(File file) throws IOException {
        byte[] contents = null;

        // Returns null, not an empty array, when the file is null or does not exist.
        if (file != null && file.exists()) {
            long fileLength = file.length();
            // Java arrays are indexed by int, so a file larger than Integer.MAX_VALUE bytes cannot
            // fit in one array.
            if (fileLength > Integer.MAX_VALUE) {
                throw new IOException("File is too large to be read into a byte array.  Size: " +fileLength +"  File: " +file.getAbsolutePath());
            }

            BufferedInputStream in = null;

            try {
                in = new BufferedInputStream(
                    new FileInputStream(file));

                contents = new byte[(int) fileLength];
                in.read(contents);
            }
            finally {
                StreamUtil.closeStream(in);
            }
        }

        return contents;
    }

    /**
     * Returns a string representing the file's current contents.
     * 
     * @param fileName
     * @return string version of file
     * @throws IOException
     */
    public static String getFileContentsAsString(String fileName) throws IOException {
        byte[] contents = getFileContentsAsByteArray(fileName);
        // A missing file stays null here instead of becoming an empty string.
        return (contents == null) ? null : new String(contents, "UTF-8");
    }

    /**
     * Returns a string representing the file's current contents.
     * 
     * @param file
     * @return string version of file
     * @throws IOException
     */
    public static String getFileContentsAsString(File file) throws IOException {
        byte[] contents = getFileContentsAsByteArray(file);
        return (contents == null) ? null : new String(contents, "UTF-8");
    }

    /**
     * Takes a file with UTF-8 formatting and returns the unicode representation
     * of it.
     * 
     * @param utf8File
     * @return A string with converted unicode values inline.
     * @throws IOException
     */
    public static final String getUTF8FileContentsAsUnicodeString(File utf8File) throws IOException {
        String utf8String = getFileContentsAsString(utf8File);

        // Convert the string into an escaped string (where all the unicode
        // characters are placed as inline unicode values).
        String unicodeString = StringUtil.getUnicodeRepresentation(utf8String, true, false);

        return unicodeString;
    }

    /**
     * Converts a file from UTF-8 formatting into a unicode file by encoding all
     * of the characters into unicode escaped values.
     * 
     * @param utf8File
     * @throws IOException
     */
    public static final void convertUTF8FileToUnicodeFile(File utf8File) throws IOException {
        // getParentFile is null for a bare name, and new File(null, name) then resolves against
        // the working directory. The output "unicode-<name>" sits beside the source and replaces
        // any existing file of that name.
        File directory = utf8File.getParentFile();
        File unicodeFile = new File(directory, "unicode-" + utf8File.getName());

        String unicodeString = getUTF8FileContentsAsUnicodeString(utf8File);

        saveFile(unicodeFile, unicodeString);
    }

    public static void saveFile(File file, Document document) throws IOException, XMLException {
        saveFile(file, XMLUtil.convertDomToBytes(document));
    }

    public static void saveFile(File file, String contents) throws IOException {
        // Strings are written as UTF-8 unless an encoding is given, which matches how
        // getFileContentsAsString reads them back.
        saveFile(file, contents, "UTF-8");
    }

    public static void saveFile(File file, String contents, String encoding) throws IOException {
        saveFile(file, contents.getBytes(encoding));
    }

    public static void saveFile(File file, byte[] contents) throws IOException {
        FileOutputStream fileOutputStream = null;

        try {
            // FileOutputStream truncates an existing file, so the old contents are replaced, not
            // appended to.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(contents);
            fileOutputStream.flush();
        }
        finally {
            StreamUtil.closeStream(fileOutputStream);
        }
    }

    public static void saveFile(File file, Properties contents) throws IOException {
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(file);
            // A null comment still leaves the date line that Properties.store always writes.
            contents.store(fileOutputStream, null);
        }
        finally {
            StreamUtil.closeStream(fileOutputStream);
        }
    }

    public static void copyFile(File fromFile, File toFile) throws IOException {
        FileInputStream in = null;
        FileOutputStream out = null;
        File actualToFile = null;

        // Does nothing, without an error, when either argument is null or the source is not a
        // regular file.
        if (fromFile != null && toFile != null && fromFile.isFile()) {
            // Copying into a directory keeps the source file's name inside it.
            if (toFile.isDirectory()) {
                actualToFile = new File(toFile, fromFile.getName());
            }
            else {
                actualToFile = toFile;
            }

            // Parent directories are created only for a new target. An existing target is
            // overwritten in place.
            if (!actualToFile.exists()) {
                File toDirectory = actualToFile.getParentFile();
                if (toDirectory != null && !toDirectory.exists()) {
                    toDirectory.mkdirs();
                }
            }

            try {
                in = new FileInputStream(fromFile);
                out = new FileOutputStream(actualToFile);

                StreamUtil.copy(in, out);
            }
            finally {
                StreamUtil.closeStream(in);
                StreamUtil.closeStream(out);
            }
        }
    }

    /**
     * This method recursively searches a directory and any sub-directories for
     * files.
     * 
     * @param baseDirectoryName
     * @return
     */
    public static ArrayList<String> getSubdirectoriesContainingFiles(String baseDirectoryName) {
        // Returns paths relative to the base, each ending in "/", for every directory that
        // directly holds at least one file. "" stands for the base itself. Example: the base holds
        // a.txt and x/, x holds only y/, and y holds b.txt, giving "" and "x/y/", with "x/"
        // absent. The order follows listFiles and is not guaranteed.
        ArrayList<String> subDirectories = new ArrayList<String>();

        File baseDirectory = new File(baseDirectoryName);
        if (baseDirectory.isDirectory()) {
            File[] filesInDirectory = baseDirectory.listFiles();

            boolean baseDirectoryAdded = false;
            for (File file : filesInDirectory) {
                // The flag keeps "" to one entry, however many files the base holds.
                if (!baseDirectoryAdded && file.isFile()) {
                    subDirectories.add("");
                    baseDirectoryAdded = true;
                }
                else if (file.isDirectory()) {
                    String subDirectoryName = file.getName();
                    // Adds the separator so each prefix joins the recursive results, e.g. "x" +
                    // "/" + "y/".
                    if (!subDirectoryName.endsWith("/") && !subDirectoryName.endsWith("\\")) {
                        subDirectoryName += "/";
                    }
                    ArrayList<String> moreSubDirectories = FileUtil.getSubdirectoriesContainingFiles(new File(baseDirectoryName, subDirectoryName).getAbsolutePath());

                    for (String subName : moreSubDirectories) {
                        subDirectories.add(subDirectoryName + subName);
                    }
                }
            }
        }

        return subDirectories;
    }

    public static ArrayList<String> getFileNames(String baseDirectoryName, String subDirectoryName) {
        // Lists the names of regular files directly under base/sub, without recursing. A missing
        // directory gives an empty list.
        ArrayList<String> fileNames = new ArrayList<String>();

        File directory = new File(baseDirectoryName, subDirectoryName);
        if (directory.isDirectory()) {
            File[] filesWhichAreNotDirectories = directory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isFile();
                }
            });

            for (File file : filesWhichAreNotDirectories) {
                fileNames.add(file.getName());
            }
        }

        return fileNames;
    }

    /**
     * This method will return a list of filenames that end with the file
     * extension specified from the file names contained in the base directory
     * specified.
     * 
     * @param baseDirectoryName
     * @param fileExtension
     * @return
     */
    public static ArrayList<String> getFileNamesWithNamedExtension(String baseDirectoryName, final String fileExtension) {
        ArrayList<String> fileNames = new ArrayList<String>();

        File directory = new File(baseDirectoryName);
        if (directory.isDirectory()) {
            File[] filesWhichHaveExtension = directory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // A plain case-sensitive suffix test on the name: "xml" also matches "fooxml",
                    // and directories whose names end with it are included too.
                    return pathname.getName().endsWith(fileExtension);
                }
            });

            for (File file : filesWhichHaveExtension) {
                fileNames.add(file.getName());
            }
        }

        return fileNames;
    }

    /**
     * Will delete an entire directory, even if it is a directory that contains
     * many subdirectories and files.
     * 
     * @param path
     * @return
     */
    public static final boolean deleteDirectory(File path) {
        // Children are removed first because File.delete fails on a non-empty directory.
        if (path.exists()) {
            File[] files = path.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    FileUtil.deleteDirectory(file);
                }
                else {
                    file.delete();
                }
            }
        }

        // The children's results are ignored, so this reports only whether the top path itself was
        // deleted. It is false when the path did not exist.
        return path.delete();
    }
}
