package app.feed.parse;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.Dimension;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import codec.VariantEncoder;
import datamatrix.EncoderContext;
import datamatrix.EncoderStep;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import datamatrix.TextEncoder;
import datamatrix.X12Encoder;
import util.MathUtils;
import util.ModeEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A copy of zxing's Data Matrix writer and its internals; it came in the feed parser's file
 * (ArticleMapper) and nothing calls it. Kept out of the build.
 */
public final class DataMatrixEncoder implements Writer {

    @Override
    public BitMatrix encode(String msg, BarcodeFormat format,
                       int width, int height, Map<EncodeHintType, ?> hints) {
        if (msg.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException(
                    "Can only encode DATA_MATRIX, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions can't be negative: " + width + "" + height);
        }

        // Try to get force shape & min / max size
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        Dimension minSize = null;
        Dimension maxSize = null;
        if (hints != null) {
            SymbolShapeHint requestedShape = (SymbolShapeHint)
                    hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
            if (requestedMinSize != null) {
                minSize = requestedMinSize;
            }
            Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
            if (requestedMaxSize != null) {
                maxSize = requestedMaxSize;
            }
        }

        //1. step: Data encodation
        EncoderStep[] encoders = {new ModeEncoder(19), new ModeEncoder(20), new TextEncoder(), new X12Encoder(), new ModeEncoder(21), new VariantEncoder(10)};
        EncoderContext context = new EncoderContext(msg);
        context.shape = shape;
        context.minSize = minSize;
        context.maxSize = maxSize;

        // Macro header: emit the macro codeword and skip its characters
        if (msg.startsWith("") && msg.endsWith("")) {
            context.codewords.append('\u00ec');
            context.skipAtEnd = 2;
            context.pos += 7;
        } else if (msg.startsWith("") && msg.endsWith("")) {
            context.codewords.append('\u00ed');
            context.skipAtEnd = 2;
            context.pos += 7;
        }

        int encodingMode = 0;
        while (context.hasMoreCharacters()) {
            encoders[encodingMode].encode(context);
            int newEncoding = context.newEncoding;
            if (newEncoding >= 0) {
                context.newEncoding = -1;
                encodingMode = newEncoding;
            }
        }
        int codewordCount = context.getCodewordCount();
        context.updateSymbolInfo();
        int capacity = context.symbolInfo.dataCapacity;
        if (codewordCount < capacity && encodingMode != 0 && encodingMode != 5 && encodingMode != 4) {
            context.codewords.append('\u00fe');
        }

        // Pad the codewords up to the symbol capacity
        StringBuilder codewords = context.codewords;
        if (codewords.length() < capacity) {
            codewords.append('\u0081');
        }
        while (codewords.length() < capacity) {
            int pad = (codewords.length() + 1) * 149 % 253 + 1 + 129;
            if (pad > 254) {
                pad -= 254;
            }
            codewords.append((char) pad);
        }
        String encoded = context.codewords.toString();

        //2. step: ECC generation
        SymbolInfo symbolInfo =
                SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);
        int[] factorSets = ErrorCorrection.FACTOR_SETS;
        int encodedLength = encoded.length();
        int dataCapacity = symbolInfo.dataCapacity;
        if (encodedLength != dataCapacity) {
            throw new IllegalArgumentException("The number of codewords does not match the selected symbol");
        }
        StringBuilder builder = new StringBuilder(dataCapacity + symbolInfo.errorCodewords);
        builder.append(encoded);
        int blockCount = symbolInfo.getInterleavedBlockCount();
        if (blockCount == 1) {
            builder.append(ErrorCorrection.createEccBlock(encoded, symbolInfo.errorCodewords));
        } else {
            builder.setLength(builder.capacity());
            int[] dataSizes = new int[blockCount];
            int[] errorSizes = new int[blockCount];
            int[] startPositions = new int[blockCount];
            int nextBlock;
            for (int block = 0; block < blockCount; block = nextBlock) {
                nextBlock = block + 1;
                dataSizes[block] = symbolInfo.getDataLengthForInterleavedBlock(nextBlock);
                errorSizes[block] = symbolInfo.errorLengthPerBlock;
                startPositions[block] = 0;
                if (block > 0) {
                    startPositions[block] = startPositions[block - 1] + dataSizes[block];
                }
            }
            for (int block = 0; block < blockCount; block++) {
                StringBuilder blockData = new StringBuilder(dataSizes[block]);
                for (int d = block; d < symbolInfo.dataCapacity; d += blockCount) {
                    blockData.append(encoded.charAt(d));
                }
                String ecc = ErrorCorrection.createEccBlock(blockData.toString(), errorSizes[block]);
                int eccIndex = 0;
                int offset = block;
                while (offset < errorSizes[block] * blockCount) {
                    builder.setCharAt(symbolInfo.dataCapacity + offset, ecc.charAt(eccIndex));
                    offset += blockCount;
                    eccIndex++;
                }
            }
        }
        String fullCodewords = builder.toString();

        //3. step: Module placement in Matrix
        DefaultPlacement placement =
                new DefaultPlacement(
                        fullCodewords,
                        symbolInfo.getSymbolDataWidth(),
                        symbolInfo.getSymbolDataHeight());
        int row = 4;
        int col = 0;
        int pos = 0;
        while (true) {
            int numRows = placement.numRows;
            if (row == numRows && col == 0) {
                numRows--;
                placement.module(numRows, 0, pos, 1);
                placement.module(placement.numRows - 1, 1, pos, 2);
                placement.module(placement.numRows - 1, 2, pos, 3);
                placement.module(0, placement.numCols - 2, pos, 4);
                placement.module(0, placement.numCols - 1, pos, 5);
                placement.module(1, placement.numCols - 1, pos, 6);
                placement.module(2, placement.numCols - 1, pos, 7);
                placement.module(3, placement.numCols - 1, pos, 8);
                pos++;
            }
            int numRows2 = placement.numRows;
            if (row == numRows2 - 2 && col == 0 && placement.numCols % 4 != 0) {
                numRows2 -= 3;
                placement.module(numRows2, 0, pos, 1);
                placement.module(placement.numRows - 2, 0, pos, 2);
                placement.module(placement.numRows - 1, 0, pos, 3);
                placement.module(0, placement.numCols - 4, pos, 4);
                placement.module(0, placement.numCols - 3, pos, 5);
                placement.module(0, placement.numCols - 2, pos, 6);
                placement.module(0, placement.numCols - 1, pos, 7);
                placement.module(1, placement.numCols - 1, pos, 8);
                pos++;
            }
            int numRows3 = placement.numRows;
            if (row == numRows3 - 2 && col == 0 && placement.numCols % 8 == 4) {
                numRows3 -= 3;
                placement.module(numRows3, 0, pos, 1);
                placement.module(placement.numRows - 2, 0, pos, 2);
                placement.module(placement.numRows - 1, 0, pos, 3);
                placement.module(0, placement.numCols - 2, pos, 4);
                placement.module(0, placement.numCols - 1, pos, 5);
                placement.module(1, placement.numCols - 1, pos, 6);
                placement.module(2, placement.numCols - 1, pos, 7);
                placement.module(3, placement.numCols - 1, pos, 8);
                pos++;
            }
            int numRows4 = placement.numRows;
            if (row == numRows4 + 4 && col == 2 && placement.numCols % 8 == 0) {
                numRows4--;
                placement.module(numRows4, 0, pos, 1);
                placement.module(placement.numRows - 1, placement.numCols - 1, pos, 2);
                placement.module(0, placement.numCols - 3, pos, 3);
                placement.module(0, placement.numCols - 2, pos, 4);
                placement.module(0, placement.numCols - 1, pos, 5);
                placement.module(1, placement.numCols - 3, pos, 6);
                placement.module(1, placement.numCols - 2, pos, 7);
                placement.module(1, placement.numCols - 1, pos, 8);
                pos++;
            }
            do {
                if (row < placement.numRows && col >= 0 && !placement.hasBit(col, row)) {
                    placement.utah(row, col, pos);
                    pos++;
                }
                row -= 2;
                col += 2;
            } while (row >= 0 && col < placement.numCols);
            row++;
            col += 3;
            int lastRows;
            do {
                if (row >= 0 && col < placement.numCols && !placement.hasBit(col, row)) {
                    placement.utah(row, col, pos);
                    pos++;
                }
                row += 2;
                col -= 2;
                lastRows = placement.numRows;
            } while (row < lastRows && col >= 0);
            row += 3;
            col++;
            if (row >= lastRows) {
                int lastCols = placement.numCols;
                if (col >= lastCols) {
                    // Fill the lower right corner if it was left untouched
                    if (!placement.hasBit(lastCols - 1, lastRows - 1)) {
                        placement.setBit(placement.numCols - 1, placement.numRows - 1, true);
                        placement.setBit(placement.numCols - 2, placement.numRows - 2, true);
                    }

                    //4. step: low-level encoding
                    int dataWidth = symbolInfo.getSymbolDataWidth();
                    int dataHeight = symbolInfo.getSymbolDataHeight();
                    ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());
                    int matrixY = 0;
                    for (int y = 0; y < dataHeight; y++) {
                        if (y % symbolInfo.matrixHeight == 0) {
                            int matrixX = 0;
                            for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                                matrix.set(matrixX, matrixY, x % 2 == 0);
                                matrixX++;
                            }
                            matrixY++;
                        }
                        int matrixX = 0;
                        for (int x = 0; x < dataWidth; x++) {
                            if (x % symbolInfo.matrixWidth == 0) {
                                matrix.set(matrixX, matrixY, true);
                                matrixX++;
                            }
                            matrix.set(matrixX, matrixY, placement.bits[placement.numCols * y + x] == 1);
                            matrixX++;
                            int regionWidth = symbolInfo.matrixWidth;
                            if (x % regionWidth == regionWidth - 1) {
                                matrix.set(matrixX, matrixY, y % 2 == 0);
                                matrixX++;
                            }
                        }
                        matrixY++;
                        int regionHeight = symbolInfo.matrixHeight;
                        if (y % regionHeight == regionHeight - 1) {
                            int borderX = 0;
                            for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
                                matrix.set(borderX, matrixY, true);
                                borderX++;
                            }
                            matrixY++;
                        }
                    }

                    // Scale the symbol into the requested output size
                    int inputWidth = matrix.width;
                    int inputHeight = matrix.height;
                    int outputWidth = Math.max(width, inputWidth);
                    int outputHeight = Math.max(height, inputHeight);
                    int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
                    int leftPadding = MathUtils.centerOffset(inputWidth, multiple, outputWidth, 2);
                    int topPadding = MathUtils.centerOffset(inputHeight, multiple, outputHeight, 2);
                    BitMatrix output;
                    if (height >= inputHeight && width >= inputWidth) {
                        output = new BitMatrix(width, height);
                    } else {
                        output = new BitMatrix(inputWidth, inputHeight);
                        leftPadding = 0;
                        topPadding = 0;
                    }
                    int bitCount = output.bits.length;
                    for (int i = 0; i < bitCount; i++) {
                        output.bits[i] = 0;
                    }
                    int inputY = 0;
                    while (inputY < inputHeight) {
                        int inputX = 0;
                        int outputX = leftPadding;
                        while (inputX < inputWidth) {
                            if (matrix.get(inputX, inputY) == 1) {
                                output.setRegion(outputX, topPadding, multiple, multiple);
                            }
                            inputX++;
                            outputX += multiple;
                        }
                        inputY++;
                        topPadding += multiple;
                    }
                    return output;
                }
            }
        }
    }
}
