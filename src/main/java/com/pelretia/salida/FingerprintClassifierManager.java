/*
 * Holds an indoor/outdoor classifier and two maps of access point fingerprints, and turns a list
 * of ApSignal readings into a prediction. A model is loaded either from a JSON payload or from the
 * three cached files that saveModel writes. Both loaders then rebuild onlyOutdoorAps and
 * onlyIndoorAps as set differences of the two maps. buildInstanceFeatures reduces the readings to
 * six strings whose order classify relies on, and isBelowKnownApThreshold compares the count of
 * known indoor APs with the loaded threshold. Every map is keyed by macToKey, so lookups must
 * derive keys the same way.
 */
package com.pelretia.salida;

import android.util.Log;

import com.pelretia.weka.classifiers.meta.FilteredClassifier;
import com.pelretia.weka.core.Attribute;
import com.pelretia.weka.core.FastVector;
import com.pelretia.weka.core.Instance;
import com.pelretia.weka.core.Instances;
import com.pelretia.weka.core.SerializationHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class FingerprintClassifierManager {

    /**
     * Replaced by the deserialized object each time a model is read successfully.
     */
    public FilteredClassifier classifier;
    /**
     * Keyed by macToKey values, each mapped to the integer read after the comma in the model data;
     * the presence of a key is what marks an AP as known indoor.
     */
    public HashMap<Long,Integer> indoorFingerprints;
    public HashMap<Long,Integer> outdoorFingerprints;
    /**
     * Holds keys present in outdoorFingerprints but absent from indoorFingerprints and is
     * recomputed after every load; onlyIndoorAps is the reverse difference.
     */
    public HashMap<Long,Integer> onlyOutdoorAps;
    public HashMap<Long,Integer> onlyIndoorAps;
    /**
     * Minimum count of distinct known indoor APs, taken from the first token of model_in or the
     * first line of the cached indoor file; saveModel writes it back first.
     */
    public int threshold;


    public String outdoorLabel = "Outdoor";
    public String outdoorFarLabel = "OutdoorFar";
    public String indoorLabel = "Indoor";


    /**
     * Orders map keys ascending by their value in base and never returns 0, so two keys with equal
     * values are both kept in a TreeMap rather than merged. For base {A=-50, B=-70}, compare(B, A)
     * returns -1, so B iterates first.
     */
    public class ValueComparator implements Comparator {

        public Map<String, Integer> base;
        public ValueComparator(Map<String, Integer> base) {
            this.base = base;
        }

        // Note: this comparator imposes orderings that are inconsistent with equals.
        @Override
        public int compare(Object a, Object b) {

            if(base.get(a) >= base.get(b)) {
                return 1;
            } else
                return -1;
        }
    }



    public FingerprintClassifierManager() {
        indoorFingerprints = new HashMap<Long, Integer>();
        outdoorFingerprints = new HashMap<Long, Integer>();
        onlyOutdoorAps = new HashMap<Long, Integer>();
        onlyIndoorAps = new HashMap<Long, Integer>();
        classifier = new FilteredClassifier();
    }

    /**
     * Expects a JSON object holding a Base64 serialized classifier under model, a threshold plus
     * fingerprints under model_in, and fingerprints under model_out.
     */
    public void loadModelFromNetwork(String jsonObtained) throws Exception {
        JSONObject jsonObject = new JSONObject(jsonObtained);



        byte[] dezipped = Base64.decodeBase64(jsonObject.getString("model"));
        InputStream is = new ByteArrayInputStream(dezipped);


        try {
            // wrap with BufferedInputStream
            if (!(is instanceof BufferedInputStream)) {
                is = new BufferedInputStream(is);
            }
            ObjectInputStream ois = new WekaClassRemapStream(is);
              Object result = ois.readObject();
            ois.close();
            classifier = (FilteredClassifier) result;

        }catch(Exception e){
            e.printStackTrace();
        }


        String indoorDef = jsonObject.getString("model_in");


        if(indoorFingerprints == null){
            indoorFingerprints = new HashMap<Long, Integer>();
        }else{
            indoorFingerprints.clear();
        }


        // model_in has the form threshold-key,value-key,value, so "3-100,5-200,7" gives threshold
        // 3 and the entries 100=5 and 200=7.
        StringTokenizer st = new StringTokenizer(indoorDef,"-");

        //the first token is the threshold

        threshold = Integer.parseInt(st.nextToken());
        while (st.hasMoreTokens()){
            String tok = st.nextToken();
            // Each token splits at its first comma; in a token without one, indexOf returns -1 and
            // substring throws.
            long key = Long.parseLong(tok.substring(0, tok.indexOf(",")));
            int value = Integer.parseInt(tok.substring(tok.indexOf(",") + 1));
            indoorFingerprints.put(key,value);
        }


        String outdoorDef = jsonObject.getString("model_out");



        if(outdoorFingerprints == null){
            outdoorFingerprints = new HashMap<Long, Integer>();
        }else{
            outdoorFingerprints.clear();
        }


        // model_out carries no threshold, so every token is a key,value pair.
        st = new StringTokenizer(outdoorDef,"-");

        while (st.hasMoreTokens()){
            String tok = st.nextToken();
            long key = Long.parseLong(tok.substring(0, tok.indexOf(",")));
            int value = Integer.parseInt(tok.substring(tok.indexOf(",") + 1));
            outdoorFingerprints.put(key,value);

        }

        // Both difference maps are cleared before refilling, so keys from a previous model do not
        // linger.
        onlyOutdoorAps.clear();
        onlyIndoorAps.clear();

        for(long j : outdoorFingerprints.keySet()){
            if(!indoorFingerprints.containsKey(j)){
                onlyOutdoorAps.put(j,outdoorFingerprints.get(j));
            }
        }



        for(long j : indoorFingerprints.keySet()){
            if(!outdoorFingerprints.containsKey(j)){
                onlyIndoorAps.put(j,indoorFingerprints.get(j));
            }
        }

        Log.e("SLD-ClassifierManager: ", "Model loaded from network");

    }


    /**
     * Reads the three files saveModel writes: the serialized classifier, the indoor file with the
     * threshold on its first line, and the outdoor file with only key,value lines. A
     * deserialization failure here propagates to the caller.
     */
    public void loadModelFromCache(String pathModel, String pathIn, String pathOut) throws Exception {


        InputStream is = new FileInputStream(pathModel);

        // wrap with BufferedInputStream
        if (!(is instanceof BufferedInputStream)) {
            is = new BufferedInputStream(is);
        }
        ObjectInputStream ois = new WekaClassRemapStream(is);
        Object result = ois.readObject();
        ois.close();
        classifier = (FilteredClassifier) result;


        BufferedReader br = new BufferedReader(new FileReader(pathIn));

        //this is added in order to close the file always  (when exception or not)
        try {

            indoorFingerprints.clear();

            String line;

            // An empty indoor file leaves the previous threshold unchanged.
            if ((line = br.readLine()) != null) {
                threshold = Integer.parseInt(line);
            }

            while ((line = br.readLine()) != null)   {
               long key =  Long.parseLong(line.substring(0, line.indexOf(",")));

                int value = Integer.parseInt(line.substring(line.indexOf(",")+1));

                this.indoorFingerprints.put(key,value);
            }
        }finally{
            br.close();
        }

        br = new BufferedReader(new FileReader(pathOut));

        //this is added in order to close the file always  (when exception or not)
        try {

            outdoorFingerprints.clear();

            String line;

            //saveModel writes no header here, so the first line is a fingerprint too

            line = br.readLine();
            // A first line without a comma, such as an empty line, is skipped.
            if (line != null && line.indexOf(",") >= 0) {
                this.outdoorFingerprints.put(Long.parseLong(line.substring(0, line.indexOf(","))), Integer.parseInt(line.substring(line.indexOf(",")+1)));
            }


            while ((line = br.readLine()) != null)   {
                long key =  Long.parseLong(line.substring(0, line.indexOf(",")));

                int value = Integer.parseInt(line.substring(line.indexOf(",")+1));

                this.outdoorFingerprints.put(key,value);
            }
        }finally{
            br.close();
        }

        // Same difference rebuild as after a network load.
        onlyOutdoorAps.clear();
        onlyIndoorAps.clear();

        for(long j : outdoorFingerprints.keySet()){
            if(!indoorFingerprints.containsKey(j)){
                onlyOutdoorAps.put(j,outdoorFingerprints.get(j));
            }
        }



        for(long j : indoorFingerprints.keySet()){
            if(!outdoorFingerprints.containsKey(j)){
                onlyIndoorAps.put(j,indoorFingerprints.get(j));
            }
        }

        Log.e("SLD-ClassifierManager: ", "Model loaded from cache");

    }

    // counts the distinct APs known as indoor and compares them with the threshold
    public boolean isBelowKnownApThreshold(List<ApSignal> list) {

        // Readings are deduplicated by macToKey before counting, so two readings of one AP count
        // once; with threshold 3 and two distinct indoor-known keys, the method returns true.
        int foundKnown = 0;
        ArrayList<Long> arDeviceKeys = new ArrayList<Long>();

        for (ApSignal element : list){

            long key =  macToKey(element.key.toUpperCase());

            if(!arDeviceKeys.contains(key)){
                arDeviceKeys.add(key);
                if(indoorFingerprints.containsKey(key)){
                    foundKnown++;
                }
            }
        }

        return foundKnown < threshold;

    }

    /**
     * Strips the colons, parses the rest as hexadecimal and shifts right by 2, dropping the two
     * lowest bits, so MACs that differ only there share a key: endings :04 and :07 both give 1.
     * Input that is not hexadecimal throws NumberFormatException.
     */
    public final long macToKey(String mac){

        return (Long.valueOf(mac.replace(":",""),16) >>> 2);
    }

    /**
     * Returns six feature strings in the order classify reads them, or null when fewer than two
     * distinct APs remain after deduplication.
     */
    public final String[] buildInstanceFeatures(List<ApSignal> list) {

        HashMap<String,Integer> filteredWifiList = new HashMap<String,Integer>();

        ArrayList<Long> arDeviceKeys = new ArrayList<>();

        //filter duplicate keys


        for (ApSignal element : list){

            long key =  macToKey(element.key.toUpperCase());

            // The first reading of each key wins; later readings with the same key are dropped,
            // including MACs that differ only in their two lowest bits.
            if(!arDeviceKeys.contains(key)){

                arDeviceKeys.add(key);

                filteredWifiList.put(element.key.toUpperCase(),element.priority);

            }
        }

        // Sorting by priority ascending puts the reading with the smallest priority value first,
        // and that entry becomes firstAP.
        ValueComparator bvc =  new ValueComparator(filteredWifiList);
        TreeMap<String,Integer> filteredWifiMac = new TreeMap<String,Integer>(bvc);
        filteredWifiMac.putAll(filteredWifiList);




        // classify indexes into the returned array, so this null must not reach it.
        if(filteredWifiMac.size() <= 1)
            return null;



        String[] instanceFeatures = new String[6];
        int pos = 0;


          //attributes
          //first_location_strongest : (I = Indoor , O = Outdoor, A = Ambiguous)
          //number APs
          //number APs with location= 'O' -> numOAps

          //Ratio = total of known indoor APs/(total of APs)



        String firstAP="";
        int onlyOutdoors =0;
        double percentageKnownIndoor = 0.0;
        int indoorWithoutOutdoor = 0;
        String locationFirstAP = "";
        int totalAPs = filteredWifiMac.size();
        // Size of the leading quarter of the sorted APs, truncated: 10 APs give 2, and fewer than
        // 4 give 0, which makes indoorWithoutOutdoor always 0.
        int sliceLocation = (int)(totalAPs * 0.25);
        int knownIndoors = 0;
        int remainingCount= sliceLocation;
        int cAux = 0;
        int anyOnlyIndoor = 0;


        for (Map.Entry<String, Integer> entry : filteredWifiMac.entrySet())
        {
            if(cAux == 0){
                firstAP = firstAP+ entry.getKey();
            }

            if(onlyOutdoorAps.containsKey(macToKey(entry.getKey().toUpperCase()))){
                onlyOutdoors++;
            }

            if(indoorFingerprints.containsKey(macToKey(entry.getKey().toUpperCase()))){
                knownIndoors++;

                // remainingCount starts at sliceLocation and drops by one per entry, so only known
                // indoor APs among the first sliceLocation entries are counted here.
                if(remainingCount>0) {
                    indoorWithoutOutdoor++;
                }

            }


            remainingCount--;

            if(onlyIndoorAps.containsKey(macToKey(entry.getKey().toUpperCase()))){
                anyOnlyIndoor=1;
            }

            cAux++;

        }

        // Share of distinct APs that are known indoor, e.g. 3 of 4 gives 0.75; the size is at
        // least 2 here, so there is no division by zero.
        percentageKnownIndoor = (double)knownIndoors/ (double)filteredWifiMac.size();

        // firstAP is already upper case from the deduplicated keys; an AP in neither difference
        // map, whether it sits in both fingerprint maps or in none, is marked A.
        if(onlyOutdoorAps.containsKey(macToKey(firstAP)))
            locationFirstAP="O";
        else if(onlyIndoorAps.containsKey(macToKey(firstAP)))
            locationFirstAP="I";
        else
            locationFirstAP="A";




        //prepare the instance features
        instanceFeatures[pos++] = Integer.toString(filteredWifiMac.size());
        instanceFeatures[pos++] = locationFirstAP;
        instanceFeatures[pos++] = Integer.toString(onlyOutdoors);
        instanceFeatures[pos++] = Double.toString(percentageKnownIndoor);
        instanceFeatures[pos++] = Integer.toString(indoorWithoutOutdoor);
        instanceFeatures[pos++] = Integer.toString(anyOnlyIndoor);


        return instanceFeatures;

    }




    /**
     * Writes the layout loadModelFromCache reads back: the threshold and then one key,value line
     * per indoor entry, followed by key,value lines only for the outdoor entries.
     */
    public void saveModel(String pModelFname, String pINDOOR, String pOUTDOOR) throws Exception {
        SerializationHelper.write(pModelFname, classifier);
        PrintWriter indoor = new PrintWriter(pINDOOR);

        //save the threshold
        indoor.println(threshold);

        for(long lentry : this.indoorFingerprints.keySet()){
            indoor.println(lentry+","+ this.indoorFingerprints.get(lentry));
        }

        indoor.flush();
        indoor.close();


        PrintWriter outdoor = new PrintWriter(pOUTDOOR);
        for(long lentry : this.outdoorFingerprints.keySet()){
            outdoor.println(lentry+","+ this.outdoorFingerprints.get(lentry));
        }
        outdoor.flush();
        outdoor.close();

        Log.e("SLD-ClassifierManager: ", "Model saved to cache");

    }




    /**
     * Rebuilds the attribute header on every call and returns the predicted label together with
     * the larger of the two class probabilities.
     */
    public final NamedValue classify(String[] aFeatures) throws Exception {

        double clsLabel;
        String predictedClass = "";

        // Create the attributes and the class


        FastVector fvWekaAttributes = new FastVector(2);
        Attribute Attribute1 = new Attribute("Number_Aps");


        FastVector fvNominalVal = new FastVector();
        fvNominalVal.addElement("I");
        fvNominalVal.addElement("O");
        fvNominalVal.addElement("A");



        // The nominal values I, O and A must match the strings buildInstanceFeatures can produce
        // for the strongest-AP location.
        Attribute Attribute2 = new Attribute("Location_Strongest_AP",fvNominalVal);
        Attribute Attribute3 = new Attribute("Num_aps_only_outdoor");
        Attribute Attribute4 = new Attribute("Percentage_num_aps_indoor");
        Attribute Attribute5 = new Attribute("Num_aps_indoor_considering_25_pct_of_observed");
        Attribute Attribute6 = new Attribute("Any_onlyIndoor_ap");
        // Class value
        Attribute ClassAttribute;

        List<String> classes = new ArrayList<String>();

        // Class index 0 is Indoor and 1 is Outdoor; clsLabel and the distribution entries use
        // these positions.
        classes.add(indoorLabel);
        classes.add(outdoorLabel);

        FastVector classesFvClasses = new FastVector(classes.size());
        for (String item : classes) classesFvClasses.addElement(item);

        ClassAttribute = new Attribute("Class", classesFvClasses);
        // Create FastVector of the attributes above.
        fvWekaAttributes.addElement(Attribute1);
        fvWekaAttributes.addElement(Attribute2);
        fvWekaAttributes.addElement(Attribute3);
        fvWekaAttributes.addElement(Attribute4);
        fvWekaAttributes.addElement(Attribute5);
        fvWekaAttributes.addElement(Attribute6);
        fvWekaAttributes.addElement(ClassAttribute);


        // Create an empty test set
        Instances testSet = new Instances("TestInstances", fvWekaAttributes,
                0);
        testSet.setClass(ClassAttribute);

        Instance test = new Instance(testSet.numAttributes());

        // Array positions follow buildInstanceFeatures: AP count, first AP location, only-outdoor
        // count, indoor ratio, leading-quarter indoor count, any-only-indoor flag.
        test.setValue(testSet.attribute(0),Double.parseDouble(aFeatures[0]));
        test.setValue(testSet.attribute(1),aFeatures[1]);
        test.setValue(testSet.attribute(2),Integer.parseInt(aFeatures[2]));
        test.setValue(testSet.attribute(3),Double.parseDouble(aFeatures[3]));
        test.setValue(testSet.attribute(4),Integer.parseInt(aFeatures[4]));
        test.setValue(testSet.attribute(5),Integer.parseInt(aFeatures[5]));


        // The instance needs the dataset header to resolve the nominal and class attributes before
        // it is classified.
        test.setDataset(testSet);
        test.setClassMissing(); // Set the class to "?"

        clsLabel = classifier.classifyInstance(test);

        double[] fDistribution = classifier.distributionForInstance(test);
        double fltProb = 0;

        // With two classes this picks the higher probability, e.g. [0.3, 0.7] gives 0.7, which is
        // returned with the label.
        if(fDistribution[0] > fDistribution[1])
            fltProb = fDistribution[0];
        else
            fltProb = fDistribution[1];

            predictedClass = test.classAttribute().value((int) clsLabel);


        NamedValue valueToReturn = new NamedValue(predictedClass, fltProb);

        return valueToReturn;

    }


}
